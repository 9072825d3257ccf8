/*
 * Serves a fixed main page: each request this Spring MVC controller handles gets an empty model,
 * rendered with the view named in mainPageView.
 */
package io.lanrara.cms.web.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dalnovan.common.web.controller.BroadleafAbstractController;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

public class AbstractMainPageController extends BroadleafAbstractController implements Controller {
	
	/**
	 * This field is static, so reassigning it changes the view for every subclass at once.
	 */
	protected static String mainPageView = "index";
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		ModelAndView model = new ModelAndView();
		model.setViewName(mainPageView);
		return model;
	}
	
}
