/*
 * Replaces hooks at runtime and checks the IP limit with access control on, a limit of five
 * requests and a one-second block. DirtiesContext rebuilds the context after each test, so swapped
 * hooks and filter counters don't carry into other tests.
 */
package io.github.lanmeria.security.example;

import io.github.lanmeria.security.CacheManager;
import io.github.lanmeria.security.SecurityManager;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.web.servlet.MockMvc;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

/**
 * 替换的钩子和IP访问控制
 */
@SpringBootTest(properties = {"security.access.enable=true", "security.access.limit-count=5", "security.access.block-time=1"})
@AutoConfigureMockMvc
@DirtiesContext(classMode = DirtiesContext.ClassMode.AFTER_EACH_TEST_METHOD)
class HooksTest {

    @Autowired
    MockMvc mvc;

    @Autowired
    SecurityManager context;

    @Test
    void callsReplacedHooks() throws Exception {
        CacheManager manager = context.getCacheManager();
        // The id now comes from the query parameter t instead of the header.
        manager.setCacheIdHandle((request, id) -> request.getParameter("t"));
        mvc.perform(get("/logout").param("t", manager.create(1))).andExpect(status().isOk());
        context.setBeforeHandle((c, request) -> false);
        context.setExceptionHandle((request, response, ex) -> "caught " + ex.getMessage());
        context.setAfterHandle((c, response, ret) -> ret + "!");
        // beforeHandle refuses, the replaced exception hook returns a string, and afterHandle
        // appends "!" to it.
        mvc.perform(get("/visit")).andExpect(content().string("caught request refused!"));
    }

    @Test
    void blocksBusyAddress() throws Exception {
        // Fixing the address puts every request in one counter: five pass, the sixth is blocked,
        // and once the 1 s block ends the cleared history admits the next one.
        context.getCacheManager().setRemoteAddressHandle(request -> "busy");
        for (int i = 0; i < 5; i++) {
            mvc.perform(get("/visit")).andExpect(status().isOk());
        }
        mvc.perform(get("/visit")).andExpect(status().is(401));
        Thread.sleep(1100);
        mvc.perform(get("/visit")).andExpect(status().isOk());
    }
}
