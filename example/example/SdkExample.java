/*
 * Walks through the SDK once. It fills the ErpSender from getInstance with keys, credentials,
 * service codes and the ESB address, makes one ERP call returning a map and one returning a list,
 * then uploads two temporary text files. It then points the EsbSender from getInstance at the same
 * address for a plain ESB call. Each result is printed, and any failure propagates out of main.
 */
package example;

import cn.hutool.core.io.FileUtil;
import com.alibaba.fastjson.JSON;
import com.jalnonex.erp.inf.sdk.ErpSender;
import com.jalnonex.erp.inf.sdk.EsbSender;
import stub.EsbErpStub;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * SDK使用示例：ERP管理员交给使用者的信息这里从替身的设置文件读取，先启动替身再运行
 */
public class SdkExample {

    public static void main(String[] args) throws Exception {
        Properties settings = EsbErpStub.loadSettings();
        // Built from the same port setting the server's main listens on, so both must read one
        // settings file.
        String esbUrl = "http://127.0.0.1:" + settings.getProperty("port") + "/esb";
        // 配置ERP发送者，登录由SDK自动完成
        ErpSender erpSender = ErpSender.getInstance();
        erpSender.setSecretKey(settings.getProperty("secretKey"));
        erpSender.setPublicKey(settings.getProperty("publicKey"));
        erpSender.setLoginName(settings.getProperty("loginName"));
        erpSender.setLoginPass(settings.getProperty("loginPass"));
        erpSender.setLoginServiceCode(settings.getProperty("loginServiceCode"));
        erpSender.setUploadServiceCode(settings.getProperty("uploadServiceCode"));
        erpSender.setEsbUrl(esbUrl);
        erpSender.setAppKey(settings.getProperty("appKey"));
        erpSender.setReqSysCode(settings.getProperty("reqSysCode"));

        Map<String, Object> request = new HashMap<>();
        request.put("orderNo", "SO-001");
        request.put("qty", 3);
        // For this service code the server echoes the request inside an ERP result, so data holds
        // orderNo and qty as sent.
        Map<?, ?> data = erpSender.sendErpMessage(settings.getProperty("erpServiceCode"), request, Map.class);
        System.out.println("ERP数据：" + data);
        // The list overload converts each returned element to String; here the echoed list is
        // [A01, A02].
        List<String> list = erpSender.sendErpMessageReturnList(settings.getProperty("erpServiceCode"),
                Arrays.asList("A01", "A02"), String.class);
        System.out.println("ERP列表：" + list);

        File file1 = FileUtil.writeUtf8String("第一个文件", FileUtil.createTempFile("sdk-", ".txt", true));
        File file2 = FileUtil.writeUtf8String("second file", FileUtil.createTempFile("sdk-", ".txt", true));
        System.out.println("上传：" + JSON.toJSONString(erpSender.upload(Arrays.asList(file1, file2))));

        // 配置ESB发送者
        EsbSender esbSender = EsbSender.getInstance();
        esbSender.setEsbUrl(esbUrl);
        esbSender.setAppKey(settings.getProperty("appKey"));
        esbSender.setReqSysCode(settings.getProperty("reqSysCode"));
        // This sender carries no session or signature, and the server's ESB service code needs
        // neither.
        Map<?, ?> echo = esbSender.sendMessage(settings.getProperty("esbServiceCode"), request, Map.class);
        System.out.println("ESB回显：" + echo);
    }
}
