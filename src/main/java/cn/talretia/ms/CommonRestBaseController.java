package cn.talretia.ms;

import org.springframework.web.bind.annotation.RequestMapping;

/**
 * <p>Title: CommonRestBaseController</p>
 * <p>Description: 通用AutoRestController基类</p>
 */
@RequestMapping(produces = "application/json; charset=UTF-8")
public class CommonRestBaseController {
}
