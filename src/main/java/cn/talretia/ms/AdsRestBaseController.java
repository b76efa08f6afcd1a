package cn.talretia.ms;

import org.springframework.web.bind.annotation.RequestMapping;

/**
 * <p>Title: AdsRestBaseController</p>
 * <p>Description: 后台管理端RestController基类</p>
 */
@RequestMapping(produces = "application/json; charset=UTF-8")
public class AdsRestBaseController {
}
