package jeez.pms.cache.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jeez.pms.chat.utils.SharedPrefsUtil;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.EmployeeRun;
import stubs.server.StubConfig;

/** The offline H5 package: downloaded from the H5 site for the user's account set and unzipped for the web screens. */
@RunWith(RobolectricTestRunner.class)
public class H5ZipManagerTest {

    private HttpServer site;
    private final List<String> requests = new ArrayList<>();
    private byte[] packageBytes;
    private String h5BaseBefore;

    @Before
    public void setUp() throws Exception {
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            synchronized (requests) {
                requests.add(uri);
            }
            byte[] body = new byte[0];
            if (uri.startsWith("/api/H5Package/Download") && uri.contains("Part=1")) {
                body = packageBytes;
                exchange.getResponseHeaders().add("FileName", "mspweb_20261201.zip");
            }
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        site.start();
        h5BaseBefore = Config.H5BaseUrl;
        Config.H5BaseUrl = "http://127.0.0.1:" + site.getAddress().getPort() + "/";
        Context app = RuntimeEnvironment.getApplication();
        StubConfig.prefs(app).edit().putString("DbNumber", "db7").putInt("UserID", 7).commit();
    }

    @After
    public void tearDown() {
        Config.H5BaseUrl = h5BaseBefore;
        site.stop(0);
    }

    private static byte[] zip(String name, String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    @Test
    public void thePackageIsDownloadedForTheAccountSetAndUnzipped() throws Exception {
        packageBytes = zip("mspweb/index.html", "<html>work</html>");
        H5ZipManager manager = H5ZipManager.getInstance(RuntimeEnvironment.getApplication());
        Context app = manager.getContext();

        manager.requestBizPkg();

        assertTrue(EmployeeRun.waitFor(() -> "mspweb_20261201.zip".equals(SharedPrefsUtil.getValue(app, "zipLastFileName", "")), 10));
        assertTrue(manager.checkOfflinePage());
        assertEquals("<html>work</html>", new String(Files.readAllBytes(new File(manager.getLocalH5Path()).toPath()), StandardCharsets.UTF_8));
        assertTrue(manager.isHasH5Update());
        String download;
        synchronized (requests) {
            download = requests.get(0);
        }
        assertTrue(download, download.contains("ActNum=db7") && download.contains("UserID=7") && download.contains("Part=1"));
    }
}
