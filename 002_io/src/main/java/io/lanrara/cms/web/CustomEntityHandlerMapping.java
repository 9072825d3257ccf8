/*
 * Routes a request to a named controller when its decoded path resolves to a custom entity
 * listing. getHandlerInternal passes the raw URI to getCustomEntityDTOUsingUri, which decodes it,
 * builds paging from the same request and asks the service for the list. A successful result is
 * stored on the request before the controller bean name is returned; returning null leaves the
 * request to other mappings.
 */
package io.lanrara.cms.web;

import io.lanrara.cms.entity.domain.dto.CustomEntityDTO;
import io.lanrara.cms.entity.service.CustomEntityService;
import io.lanrara.common.web.response.Paging;

import java.io.UnsupportedEncodingException;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.dalnovan.common.web.BLCAbstractHandlerMapping;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.ServletRequestBindingException;
import org.springframework.web.util.UriUtils;

public class CustomEntityHandlerMapping extends BLCAbstractHandlerMapping {
    public static final String CUSTOM_ENTITY_ATTRIBUTE_NAME = "customEntity";

    @Value("${request.uri.encoding:UTF-8}")
    public String charEncoding;

    private final String controllerName = "blCustomEntityController";

    @Resource(name = "rcmCustomEntityService")
    protected CustomEntityService customEntityService;

    @Override
    protected Object getHandlerInternal(HttpServletRequest request) throws Exception {
        String uri = request.getRequestURI();

        CustomEntityDTO dto = getCustomEntityDTOUsingUri(request, uri);

        // A null DTO and one flagged as an error both fall through to null, so only a successful
        // lookup claims the request.
        if (dto != null && !dto.isError()) {
            request.setAttribute(CUSTOM_ENTITY_ATTRIBUTE_NAME, dto);
            return controllerName;
        }

        return null;
    }

    protected CustomEntityDTO getCustomEntityDTOUsingUri(HttpServletRequest request, String uri) throws ServletRequestBindingException, UnsupportedEncodingException {
        // Decoded as a path with the configured encoding, UTF-8 by default, so a percent-encoded
        // path can match a stored URL (a plus stays a plus).
        final String requestUri = UriUtils.decode(uri, charEncoding);
        // Paging is read from this request, so the lookup is limited to the page it asks for.
        Paging paging = new Paging(request);

        return customEntityService.getListByUrl(requestUri, paging);
    }
}
