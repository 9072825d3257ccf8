// Stand-in for the commerce platform's JSON view (org.dalnovan), written from its callers.
package org.dalnovan.common.web.view;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.view.json.MappingJackson2JsonView;

/** The view "jsonViewResolver": writes the model as JSON. */
@Component("jsonViewResolver")
public class JsonView extends MappingJackson2JsonView {

    public JsonView(ObjectMapper objectMapper) {
        super(objectMapper);
    }
}
