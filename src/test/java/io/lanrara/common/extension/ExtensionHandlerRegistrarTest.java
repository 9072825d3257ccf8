package io.lanrara.common.extension;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.site.ShopApplication;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionManager;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.stereotype.Component;

@SpringBootTest(classes = ShopApplication.class)
public class ExtensionHandlerRegistrarTest {

    public interface SampleHandler extends ExtensionHandler {
        ExtensionResultStatusType visit(List<String> visits);
    }

    @Resource(name = "rcmSampleExtensionManager")
    SampleExtensionManager manager;

    @Test
    void annotatedHandlersBecomeBeansInTheNamedManagerAtTheirPriority() {
        List<String> visits = new ArrayList<>();

        assertThat(manager.getProxy().visit(visits)).isEqualTo(ExtensionResultStatusType.HANDLED_CONTINUE);
        assertThat(visits).containsExactly("zulu", "alpha");
    }
}

// Found by the component scan like the application's own handlers (classes nested in a test class are not).
// Scanned alpha before zulu, and both handlers answer priority 0: only the annotation puts zulu first.
@Component("rcmSampleExtensionManager")
class SampleExtensionManager extends ExtensionManager<ExtensionHandlerRegistrarTest.SampleHandler> {
    SampleExtensionManager() {
        super(ExtensionHandlerRegistrarTest.SampleHandler.class);
    }
}

@RegisterExtensionHandler(manager = "rcmSampleExtensionManager", priority = 20)
class SampleAlphaHandler implements ExtensionHandlerRegistrarTest.SampleHandler {
    @Override
    public ExtensionResultStatusType visit(List<String> visits) {
        visits.add("alpha");
        return ExtensionResultStatusType.HANDLED_CONTINUE;
    }
}

@RegisterExtensionHandler(manager = "rcmSampleExtensionManager", priority = 10)
class SampleZuluHandler implements ExtensionHandlerRegistrarTest.SampleHandler {
    @Override
    public ExtensionResultStatusType visit(List<String> visits) {
        visits.add("zulu");
        return ExtensionResultStatusType.NOT_HANDLED;
    }
}
