package stub;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.net.multipart.MultipartFormData;
import cn.hutool.core.net.multipart.UploadFile;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.RSA;
import cn.hutool.http.server.HttpServerRequest;
import cn.hutool.http.server.HttpServerResponse;
import cn.hutool.http.server.SimpleServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.jalnonex.erp.inf.sdk.dto.ErpFileInfo;
import com.jalnonex.erp.inf.sdk.dto.ErpResult;
import com.jalnonex.erp.inf.sdk.dto.ErpUploadResponse;
import com.jalnonex.erp.inf.sdk.dto.ErpUser;
import com.jalnonex.erp.inf.sdk.dto.EsbBody;
import com.jalnonex.erp.inf.sdk.dto.EsbHeader;
import com.jalnonex.erp.inf.sdk.dto.EsbHeaderRequest;
import com.jalnonex.erp.inf.sdk.dto.EsbHeaderResponse;
import com.jalnonex.erp.inf.sdk.dto.EsbMessage;
import com.jalnonex.erp.inf.sdk.dto.EsbService;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ESB与ERP的替身（stand-in），不是真正的ESB或ERP：本机127.0.0.1上的小型HTTP服务，
 * 按SDK的报文格式真实完成ESB和ERP一方的协议（登录解密、会话、签名校验、回显服务、文件上传），仅供示例和测试使用。
 */
public class EsbErpStub {

    public static final String SETTINGS_FILE = "stubs/stub.properties"; // 设置文件

    private final Properties settings;
    private final RSA rsa; // ERP私钥
    private final Map<String, String> sessions = new ConcurrentHashMap<>(); // sessionId -> 用户Code
    private final File uploadDir = FileUtil.mkdir(FileUtil.file(FileUtil.getTmpDir(), "esb-erp-stub"));
    private final SimpleServer server;

    /**
     * 在127.0.0.1的指定端口（0为任一空闲端口）启动
     */
    public EsbErpStub(Properties settings, int port) {
        this.settings = settings;
        this.rsa = new RSA(settings.getProperty("privateKey"), null);
        this.server = new SimpleServer("127.0.0.1", port);
        server.addAction("/", this::handle);
        server.start();
    }

    /**
     * 读取设置文件
     */
    public static Properties loadSettings() throws IOException {
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(SETTINGS_FILE))) {
            settings.load(reader);
        }
        return settings;
    }

    public static void main(String[] args) throws IOException {
        Properties settings = loadSettings();
        new EsbErpStub(settings, Integer.parseInt(settings.getProperty("port")));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.getRawServer().stop(0);
    }

    /**
     * 按ServiceCode分发请求
     */
    private void handle(HttpServerRequest req, HttpServerResponse res) throws IOException {
        MultipartFormData form = req.isMultipart() ? req.getMultipart() : null;
        // 以带泛型参数的类型解析：按原始类型EsbMessage解析会让fastjson缓存未解析的泛型，同一JVM中SDK随后的解析出错
        EsbMessage<Object> message = JSON.parseObject(form != null ? form.getParam("payload") : req.getBody(),
                new TypeReference<EsbMessage<Object>>() {});
        EsbHeaderRequest header = message.getService().getHeader().getRequest();
        Object request = message.getService().getBody().getRequest();
        String serviceCode = header.getServiceCode();
        String reply;
        if (serviceCode.equals(settings.getProperty("esbServiceCode"))) {
            reply = reply("ESB", "000000000", "成功", request);
        } else if (serviceCode.equals(settings.getProperty("loginServiceCode"))) {
            reply = login((JSONObject) request);
        } else if (serviceCode.equals(settings.getProperty("erpServiceCode"))
                || serviceCode.equals(settings.getProperty("uploadServiceCode"))) {
            // 上传表单没有signature头，从payload的Security读取
            String signature = form != null ? header.getSecurity().getSignature() : req.getHeader("signature");
            String userCode = sessions.get(String.valueOf(header.getSecurity().getSessionId()));
            if (userCode == null) {
                reply = reply("S01", "000000002", "非法的SessionId", null);
            } else if (!SecureUtil.md5(header.getSecurity().getSessionId() + settings.getProperty("secretKey")
                    + serviceCode + header.getReqTime() + header.getReqSysCode()).toUpperCase().equals(signature)) {
                reply = reply("S01", "000000001", "签名错误", null);
            } else if (form != null) {
                reply = upload(userCode, (JSONObject) request, form);
            } else if (ObjectUtil.isEmpty(request)) {
                reply = reply("S01", "000000000", "成功", erpResult("400", "请求数据为空", null));
            } else {
                reply = reply("S01", "000000000", "成功", erpResult("200", "成功", request));
            }
        } else {
            reply = reply("ESB", "000000001", "未知的服务编码：" + serviceCode, null);
        }
        res.write(reply, "application/json;charset=UTF-8");
    }

    /**
     * 登录：RSA私钥解密DES密钥，再用它解密密码
     */
    private String login(JSONObject request) {
        String desKey = rsa.decryptStr(request.getString("arg02"), KeyType.PrivateKey);
        String loginPass = SecureUtil.des(Base64.decode(desKey)).decryptStr(request.getString("arg03"));
        String loginName = request.getString("arg01");
        if (!settings.getProperty("loginName").equals(loginName) || !settings.getProperty("loginPass").equals(loginPass)) {
            return reply("S01", "000000001", "用户名或密码错误", null);
        }
        ErpUser user = new ErpUser();
        user.setUserCode(loginName);
        user.setUserName(loginName);
        user.setSessionID(IdUtil.fastSimpleUUID());
        sessions.put(user.getSessionID(), user.getUserCode());
        return reply("S01", "000000000", "成功", erpResult("200", "成功", user));
    }

    /**
     * 上传：保存file1..fileN到临时目录，返回文件信息
     */
    private String upload(String userCode, JSONObject request, MultipartFormData form) throws IOException {
        if (!userCode.equals(request.getString("usercode"))) {
            return reply("S01", "000000001", "usercode与会话不符", null);
        }
        List<ErpFileInfo> filesinfo = new ArrayList<>();
        for (int i = 1; form.getFile("file" + i) != null; i++) {
            UploadFile file = form.getFile("file" + i);
            ErpFileInfo info = new ErpFileInfo();
            info.setId(IdUtil.fastSimpleUUID());
            info.setOriginalName(file.getFileName());
            info.setSize(file.size());
            file.write(new File(uploadDir, info.getId()));
            filesinfo.add(info);
        }
        ErpUploadResponse response = new ErpUploadResponse();
        response.setFilesinfo(filesinfo);
        return reply("S01", "000000000", "成功", response);
    }

    private static ErpResult<Object> erpResult(String code, String msg, Object data) {
        ErpResult<Object> result = new ErpResult<>();
        result.setCode(code);
        result.setMsg(msg);
        result.setData(data);
        return result;
    }

    /**
     * 组装应答报文
     */
    private static String reply(String respSysCode, String returnCode, String returnMessage, Object response) {
        EsbHeaderResponse headerResponse = new EsbHeaderResponse();
        headerResponse.setRespSysCode(respSysCode);
        headerResponse.setRespTime(String.valueOf(System.currentTimeMillis()));
        headerResponse.setReturnCode(returnCode);
        headerResponse.setReturnMessage(returnMessage);
        EsbHeader header = new EsbHeader();
        header.setResponse(headerResponse);
        EsbBody<Object> body = new EsbBody<>();
        body.setResponse(response);
        EsbService<Object> service = new EsbService<>();
        service.setHeader(header);
        service.setBody(body);
        EsbMessage<Object> message = new EsbMessage<>();
        message.setService(service);
        return JSON.toJSONString(message);
    }
}
