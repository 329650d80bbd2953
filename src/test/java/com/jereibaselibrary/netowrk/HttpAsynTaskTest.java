/*
 * Tests HttpAsynTask against an in-process HttpServer on a free loopback port. Before each test,
 * SystemConfig.BASE_URL_PROPERTY is pointed at that server's /app/ root, and after each test the
 * property is cleared. Each test sets the status and answer fields that the handler replies with,
 * and the handler stores the request body in lastBody for checking. Tests run a task and block in
 * Recorder.await, which pumps the main looper until success or failed fires. The HandleResponse
 * passed to each task decides what result object the task delivers.
 */
package com.jereibaselibrary.netowrk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jereibaselibrary.constant.SystemConfig;
import com.jereibaselibrary.netowrk.listen.HandleResponse;
import com.jereibaselibrary.netowrk.listen.RequestCall;
import com.jereibaselibrary.tools.JRDataResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.List;

/** The request rules the app's Biz classes rest on, against a small local HTTP server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpAsynTaskTest {

    /**
     * Used both to encode the answer and to decode the request body, so non-ASCII text survives
     * both directions.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private HttpServer server;
    /**
     * The test thread writes status and answer before execute, and the server's handler thread
     * reads them; volatile makes those writes visible across threads.
     */
    private volatile int status;
    private volatile String answer;
    /**
     * Written on the handler thread and read by the test after await returns.
     */
    private volatile String lastBody;

    /**
     * Target type for getList; its field names match the keys in each row of the answer.
     */
    public static class Row {
        String name;
        int age;
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and the real port is read back when the base
        // URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context matches every path under /app/, so list/rows.do, broken.do and user/login.do
        // all reach this handler.
        server.createContext("/app/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastBody = read(exchange.getRequestBody());
                byte[] bytes = answer.getBytes(UTF8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                // The status may be 500 here; the length given is the byte count, not the
                // character count, since the answer can hold multibyte UTF-8 text.
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        System.setProperty(SystemConfig.BASE_URL_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/app/");
    }

    @After
    public void stopServer() {
        // Clearing the property keeps this server's URL out of tests that run later in the same
        // JVM.
        server.stop(0);
        System.clearProperty(SystemConfig.BASE_URL_PROPERTY);
    }

    @Test
    public void postsParamsAndParsesListAtPath() throws Exception {
        status = 200;
        answer = "{\"success\":true,\"count\":2,\"data\":{\"rows\":[{\"name\":\"甲\",\"age\":3},{\"name\":\"b\",\"age\":4}]}}";
        Recorder<List<Row>> call = new Recorder<List<Row>>();
        HttpAsynTask task = new HttpAsynTask("list/rows.do");
        task.putParam("page", 1);
        task.putParam("kw", "车");
        task.setHttpRequestCall(call);
        task.setHandleResponse(new HandleResponse() {
            @Override
            public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
                // The answer nests the array under data.rows, so the dotted path reaches the two
                // rows; the task passes the returned JRDataResult on as the success value.
                result.setResultObject(httpUtils.getList(Row.class, "data.rows"));
                return result;
            }
        });
        task.execute();
        call.await();

        assertNull(call.message);
        assertEquals(2, call.result.size());
        assertEquals("甲", call.result.get(0).name);
        assertEquals(4, call.result.get(1).age);
        // The body is form-encoded: the int param appears as page=1, and the text param appears as
        // its UTF-8 bytes percent-escaped.
        assertTrue(lastBody, lastBody.contains("page=1"));
        assertTrue(lastBody, lastBody.contains("kw=%E8%BD%A6"));
    }

    @Test
    public void serverErrorReachesFailed() throws Exception {
        // HTTP 500 with a body that is not JSON; the test expects failed to carry the HTTP status
        // as its code, a non-empty message and no result.
        status = 500;
        answer = "oops";
        Recorder<String> call = run(new HttpAsynTask("broken.do"));

        assertEquals(500, call.code);
        assertTrue(call.message != null && call.message.length() > 0);
        assertNull(call.result);
    }

    @Test
    public void refusedAnswerReachesFailedWithServerMessageAndCode() throws Exception {
        status = 200;
        // HTTP 200 but success is false, so the test expects failed to carry the server's own
        // message and code.
        answer = "{\"success\":false,\"message\":\"密码错误\",\"code\":1}";
        HttpAsynTask task = new HttpAsynTask("user/login.do");
        task.putParam("loginname", "13800000000");
        Recorder<String> call = run(task);

        assertEquals("密码错误", call.message);
        assertEquals(1, call.code);
        assertNull(call.result);
    }

    /** Runs the task, reading the answer's "data" as a string, and waits for its callback. */
    private static Recorder<String> run(HttpAsynTask task) throws InterruptedException {
        Recorder<String> call = new Recorder<String>();
        task.setHttpRequestCall(call);
        task.setHandleResponse(new HandleResponse() {
            @Override
            public JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils) {
                result.setResultObject(httpUtils.getObject(String.class, "data"));
                return result;
            }
        });
        task.execute();
        call.await();
        return call;
    }

    /**
     * Reads in 4096-byte chunks until end of stream; an empty body yields an empty string.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), UTF8);
    }

    /** Records the callback and checks it ran on the main thread. */
    private static class Recorder<T> implements RequestCall<T> {
        /**
         * Set last in each callback, after result or message and code are stored.
         */
        volatile boolean done;
        volatile T result;
        volatile String message;
        volatile int code;

        @Override
        public void success(T value) {
            // Fails the test if the task delivers the callback on any thread other than the main
            // looper's.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            result = value;
            done = true;
        }

        @Override
        public void failed(String msg, int failCode) {
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            message = msg;
            code = failCode;
            done = true;
        }

        void await() throws InterruptedException {
            long deadline = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < deadline) {
                // Runs the tasks posted to the main looper, where the callback is delivered;
                // without it, the callback would never run.
                shadowOf(Looper.getMainLooper()).idle();
                // The real sleep gives the request thread time to finish between pumps.
                Thread.sleep(10);
            }
            // Ten seconds pass with neither success nor failed called, so the test fails.
            assertTrue("no callback within 10 s", done);
        }
    }
}
