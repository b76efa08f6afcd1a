package cn.talretia.ms;

import org.springframework.web.bind.annotation.RequestMapping;

/**
 * <p>Title: SelfRestBaseController</p>
 * <p>Description: 个人中心RestController基类</p>
 */
@RequestMapping(produces = "application/json; charset=UTF-8")
public class SelfRestBaseController {
}
