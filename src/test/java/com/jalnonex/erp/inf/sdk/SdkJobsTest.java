/*
 * Exercises ErpSender and EsbSender end to end against one local server, started on a free port
 * before all tests and stopped after them. Each test builds its own sender with new rather than
 * getInstance, so session state does not carry over between tests. The erpSender helper fills in
 * keys, service codes, ESB routing and, optionally, credentials. Covered are typed ESB replies and
 * ESB errors, login, signed ERP calls with result unwrapping, re-login after an invalid session,
 * and multipart upload.
 */
package com.jalnonex.erp.inf.sdk;

import cn.hutool.core.io.FileUtil;
import com.jalnonex.erp.inf.sdk.dto.ErpException;
import com.jalnonex.erp.inf.sdk.dto.ErpFileInfo;
import com.jalnonex.erp.inf.sdk.dto.EsbException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stub.EsbErpStub;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 通过ESB/ERP替身测试SDK的各项功能
 */
class SdkJobsTest {

    private static Properties settings;
    private static EsbErpStub stub;
    private static String esbUrl;
    /**
     * The server echoes this single-entry map back, and assertEquals compares maps by content.
     */
    private final Map<String, Object> request = Collections.singletonMap("orderNo", "SO-001");

    @BeforeAll
    static void startStub() throws Exception {
        settings = EsbErpStub.loadSettings();
        // Port 0 lets the system pick a free port; esbUrl then takes the actual one from getPort.
        stub = new EsbErpStub(settings, 0);
        esbUrl = "http://127.0.0.1:" + stub.getPort() + "/esb";
    }

    @AfterAll
    static void stopStub() {
        stub.stop();
    }

    /**
     * With withLogin false, name and password stay unset, which the last upload check relies on.
     */
    private static ErpSender erpSender(ErpSender sender, boolean withLogin) {
        sender.setSecretKey(settings.getProperty("secretKey"));
        sender.setPublicKey(settings.getProperty("publicKey"));
        sender.setLoginServiceCode(settings.getProperty("loginServiceCode"));
        sender.setUploadServiceCode(settings.getProperty("uploadServiceCode"));
        if (withLogin) {
            sender.setLoginName(settings.getProperty("loginName"));
            sender.setLoginPass(settings.getProperty("loginPass"));
        }
        sender.setEsbUrl(esbUrl).setAppKey(settings.getProperty("appKey")).setReqSysCode(settings.getProperty("reqSysCode"));
        return sender;
    }

    @Test
    void esbCallReturnsTypedResponseAndRaisesOnFailure() {
        EsbSender sender = new EsbSender();
        sender.setEsbUrl(esbUrl).setAppKey(settings.getProperty("appKey")).setReqSysCode(settings.getProperty("reqSysCode"));
        String code = settings.getProperty("esbServiceCode");
        assertEquals(request, sender.sendMessage(code, request, Map.class));
        // The server echoes the strings "1" and "2", and the list overload converts each to
        // Integer, giving [1, 2].
        assertEquals(Arrays.asList(1, 2), sender.sendMessageReturnList(code, Arrays.asList("1", "2"), Integer.class));
        // An unknown service code gets ESB return code 000000001 with a message naming the code,
        // which the sender raises as EsbException.
        EsbException e = assertThrows(EsbException.class, () -> sender.sendMessage("NO_SUCH", request, Map.class));
        assertEquals("000000001", e.getReturnCode());
        assertTrue(e.getReturnMessage().contains("NO_SUCH"));
    }

    @Test
    void loginSetsSessionAndRefusesWrongPassword() {
        ErpSender sender = erpSender(new ErpSender(), true);
        sender.login();
        // The server's login reply sets the user code to the login name, which the sender keeps as
        // its ucode.
        assertEquals(settings.getProperty("loginName"), sender.getUcode());
        assertNotNull(sender.getSessionId());

        // A wrong password is rejected at ESB level with 000000001 before any ERP result is built,
        // so the error is EsbException, not ErpException.
        sender.setLoginPass("wrong");
        EsbException e = assertThrows(EsbException.class, sender::login);
        assertEquals("000000001", e.getReturnCode());
    }

    @Test
    void erpCallLogsInSignsAndUnwrapsResult() {
        ErpSender sender = erpSender(new ErpSender(), true);
        String code = settings.getProperty("erpServiceCode");
        // No explicit login here: the first ERP call has to log in by itself, which the session
        // check below confirms.
        assertEquals(request, sender.sendErpMessage(code, request, Map.class));
        assertNotNull(sender.getSessionId());
        assertEquals(Arrays.asList("A", "B"), sender.sendErpMessageReturnList(code, Arrays.asList("A", "B"), String.class));
        // An empty map yields ERP code 400 inside a successful ESB reply; the sender turns that
        // into ErpException.
        ErpException e = assertThrows(ErpException.class, () -> sender.sendErpMessage(code, new HashMap<>(), Map.class));
        assertEquals("400", e.getCode());

        // 另一线程在本请求签名时组装了别的接口的请求，本请求仍须带自己的签名
        ErpSender shared = erpSender(new ErpSender() {
            // Only the first setSignature call interleaves another message, so later calls behave
            // normally.
            private boolean interleaved;

            @Override
            public AbstractEsbSender setSignature(String signature) {
                super.setSignature(signature);
                if (!interleaved) {
                    interleaved = true;
                    // The server's MD5 includes the service code, so if this upload request
                    // replaced the ERP call's signature, the server would answer 签名错误.
                    createMessage(settings.getProperty("uploadServiceCode"), request);
                }
                return this;
            }
        }, true);
        assertEquals(request, shared.sendErpMessage(code, request, Map.class));
    }

    @Test
    void invalidSessionLogsInAgainAndRetriesOnce() {
        ErpSender sender = erpSender(new ErpSender(), true);
        // The server never issued this id and answers 000000002; the sender must log in again and
        // retry, ending with a new id.
        sender.setSessionId("expired");
        assertEquals(request, sender.sendErpMessage(settings.getProperty("erpServiceCode"), request, Map.class));
        assertNotEquals("expired", sender.getSessionId());
    }

    @Test
    void uploadLogsInAgainReturnsFileInfosAndRaisesErrors(@TempDir Path dir) {
        // 第一个 is three characters but nine UTF-8 bytes, which is the size asserted below.
        File first = FileUtil.writeUtf8String("第一个", dir.resolve("a.txt").toFile());
        File second = FileUtil.writeUtf8String("second", dir.resolve("b.csv").toFile());
        ErpSender sender = erpSender(new ErpSender(), true);
        sender.login();
        // Invalidating the session after a real login checks that upload also logs in again
        // instead of failing.
        sender.setSessionId("expired");
        List<ErpFileInfo> infos = sender.upload(Arrays.asList(first, second));
        assertEquals(2, infos.size());
        // File infos come back in the order the files were given, with their original names kept.
        assertEquals("a.txt", infos.get(0).getOriginalName());
        assertEquals(9L, infos.get(0).getSize());
        assertEquals("b.csv", infos.get(1).getOriginalName());
        assertEquals(6L, infos.get(1).getSize());
        assertNotNull(infos.get(0).getId());
        assertNotEquals("expired", sender.getSessionId());

        // The server rejects an unknown code before any session check, so this surfaces as
        // EsbException with 000000001.
        sender.setUploadServiceCode("NO_SUCH");
        EsbException failed = assertThrows(EsbException.class, () -> sender.upload(Arrays.asList(first)));
        assertEquals("000000001", failed.getReturnCode());

        // A sender without credentials has no user code, and upload refuses it with exactly this
        // message.
        RuntimeException e = assertThrows(RuntimeException.class, () -> erpSender(new ErpSender(), false).upload(Arrays.asList(first)));
        assertEquals("上传时ucode不能为空", e.getMessage());
    }
}
