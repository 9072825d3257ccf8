/*
 * Serves custom-entity pages and JSON endpoints that add, update and delete data rows and the
 * comments under them, all keyed by an entity alias in the URL. Page rendering goes through
 * handleRequest, which takes a CustomEntityDTO already stored in the request and picks either a
 * JSON view or a template for it. Each POST endpoint hands the raw request and response, the alias
 * and any path ids to CustomEntityFormService, then wraps the returned DTO with
 * JsonUtil.getResponseToJson. The add endpoints pass null in place of the id they lack.
 */
package io.lanrara.cms.web.controller;

import io.lanrara.cms.entity.domain.dto.CustomEntityDTO;
import io.lanrara.cms.entity.domain.dto.SubEntityDTO;
import io.lanrara.cms.entity.service.CustomEntityFormService;
import io.lanrara.common.util.JsonUtil;
import io.lanrara.common.web.response.Paging;

import javax.annotation.Nullable;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.web.controller.BroadleafAbstractController;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller("blCustomEntityController")
public class CustomEntityController extends BroadleafAbstractController implements org.springframework.web.servlet.mvc.Controller {

    /**
     * Key used both to read the DTO from the request attributes and to expose it in the model, so
     * templates and JSON output find it under the same name.
     */
    public final static String MODEL_ATTRIBUTE_NAME = "customEntity";

    private static final String DEFAULT_TEMPLATE_LIST = "/custom-entity/list";

    private static final String RESULT_ATTRIBUTE_NAME = "result";

    @Autowired
    protected CustomEntityFormService customEntityFormService;

    /**
     * Implements the plain Spring MVC Controller contract rather than a mapped method. The DTO
     * must already be stored as a request attribute under MODEL_ATTRIBUTE_NAME before dispatch
     * reaches here.
     */
    @Override
    public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
        ModelAndView model = new ModelAndView();

        CustomEntityDTO dto = (CustomEntityDTO)request.getAttribute(MODEL_ATTRIBUTE_NAME);
        // The presence of the attribute is a precondition, and this check runs only when the JVM
        // has assertions enabled with -ea.
        assert dto != null;

        model.addObject(MODEL_ATTRIBUTE_NAME, dto);

        // AJAX requests, as judged by the inherited isAjaxRequest, get the view name
        // jsonViewResolver, so the same model is rendered as JSON instead of a template.
        if (isAjaxRequest(request)) {
            model.setViewName("jsonViewResolver");
        } else {
            // defaultString substitutes the list template only for a null path. A null path gives
            // /custom-entity/list, while an empty string stays empty and is used as the view name.
            model.setViewName(StringUtils.defaultString(dto.getTemplatePath(), DEFAULT_TEMPLATE_LIST));
        }

        return model;
    }

    /**
     * Adds a row by passing null as dataRowId. Spring ranks the literal add segment as more
     * specific than the {dataRowId} pattern below, so /custom-entity/blog/add reaches this method
     * and not the update one.
     */
    @PostMapping(value = "/custom-entity/{alias}/add", produces = "application/json")
    @ResponseBody
    public ResponseEntity<CustomEntityDTO> saveDataRow (HttpServletRequest request, HttpServletResponse response,
                                                        Model model, @PathVariable String alias, @ModelAttribute Paging paging) {
        CustomEntityDTO customEntityDTO = customEntityFormService.saveDataRow(request, response, alias, null, paging);
        return JsonUtil.getResponseToJson(customEntityDTO);
    }

    /**
     * Saves an existing row identified by dataRowId through the same service call as the add
     * endpoint. Paging is bound from the request parameters and forwarded unchanged.
     */
    @PostMapping(value = "/custom-entity/{alias}/{dataRowId}", produces = "application/json")
    @ResponseBody
    public ResponseEntity<CustomEntityDTO> saveDataRow (HttpServletRequest request, HttpServletResponse response,
                                          Model model, @PathVariable String alias, @PathVariable @Nullable Long dataRowId,
                                                        @ModelAttribute Paging paging) {
        CustomEntityDTO customEntityDTO = customEntityFormService.saveDataRow(request, response, alias, dataRowId, paging);
        return JsonUtil.getResponseToJson(customEntityDTO);
    }

    /**
     * Deletion is a POST under the row path with a trailing delete segment, and the service's
     * result DTO is returned as JSON.
     */
    @PostMapping(value = "/custom-entity/{alias}/{dataRowId}/delete", produces = "application/json")
    @ResponseBody
    public ResponseEntity<CustomEntityDTO> removeDataRow (HttpServletRequest request, HttpServletResponse response, Model model, @PathVariable String alias, @PathVariable Long dataRowId) {
        CustomEntityDTO customEntityDTO = customEntityFormService.removeDataRow(request, response, alias, dataRowId);
        return JsonUtil.getResponseToJson(customEntityDTO);
    }

    /**
     * Creates a comment on a row by calling saveComment with a null subEntityId. The update
     * endpoint below calls the same method with a real id.
     */
    @PostMapping(value = "/custom-entity/{alias}/{dataRowId}/comment", produces = "application/json")
    @ResponseBody
    public ResponseEntity<SubEntityDTO> addComment (HttpServletRequest request, HttpServletResponse response, Model model, @PathVariable String alias, @PathVariable Long dataRowId) {
        SubEntityDTO subEntityDTO = customEntityFormService.saveComment(request, response, alias, dataRowId, null);
        return JsonUtil.getResponseToJson(subEntityDTO);
    }

    /**
     * Updates comment subEntityId on row dataRowId. Both ids come from the path, and the raw
     * request is passed on for the service to read.
     */
    @PostMapping(value = "/custom-entity/{alias}/{dataRowId}/comment/{subEntityId}", produces = "application/json")
    @ResponseBody
    public ResponseEntity<SubEntityDTO> updateComment (HttpServletRequest request, HttpServletResponse response, Model model, @PathVariable String alias, @PathVariable Long dataRowId, @PathVariable Long subEntityId) {
        SubEntityDTO subEntityDTO = customEntityFormService.saveComment(request, response, alias, dataRowId, subEntityId);
        return JsonUtil.getResponseToJson(subEntityDTO);
    }

    /**
     * Removes a comment through a POST ending in remove, whereas rows use delete, so clients must
     * use the matching suffix for each.
     */
    @PostMapping(value = "/custom-entity/{alias}/{dataRowId}/comment/{subEntityId}/remove", produces = "application/json")
    @ResponseBody
    public ResponseEntity<SubEntityDTO> removeComment (HttpServletRequest request, HttpServletResponse response, Model model, @PathVariable String alias, @PathVariable Long dataRowId, @PathVariable Long subEntityId) {
        SubEntityDTO subEntityDTO = customEntityFormService.removeComment(request, response, alias, dataRowId, subEntityId);
        return JsonUtil.getResponseToJson(subEntityDTO);
    }

}
