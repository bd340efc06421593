/*
 * Stand-in for the FTP server of the viewer flow, which can't be had (viewer/ProductListTask,
 * IssueDownloader, BookDownloadTask; reader/CodeVerifyTask, UpdateCheckTask, ResumableDownloadTask).
 * It hands on to Apache FtpServer: plain FTP on 127.0.0.1 (passive mode, MLST), serving each account
 * it is given read-only, the account's folder being its root. The app logs in as
 * Code1 + AppConfig.ftpEmailDomain with the password Code2; the app is pointed at this server by
 * AppConfig.ftpHost/ftpPort (res/values/viewer_settings.xml).
 *
 * Run: java -cp CLASSES ftpserver.FtpStandIn DIR [PORT]   (PORT 0 or none: a free port)
 * DIR holds accounts.properties (login = password) and, for each login, a folder of that name.
 */
package ftpserver;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

public class FtpStandIn {

	private final FtpServerFactory factory = new FtpServerFactory();
	private final UserManager users;
	private FtpServer server;
	private Listener listener;

	public FtpStandIn(int port) {
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		lf.setPort(port);
		listener = lf.createListener();
		factory.addListener("default", listener);
		PropertiesUserManagerFactory umf = new PropertiesUserManagerFactory();
		umf.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		users = umf.createUserManager();
		factory.setUserManager(users);
	}

	/** Serves folder home to the login user with the password. */
	public void addAccount(String user, String password, File home) throws FtpException {
		BaseUser u = new BaseUser();
		u.setName(user);
		u.setPassword(password);
		u.setHomeDirectory(home.getAbsolutePath());
		u.setAuthorities(Arrays.<Authority>asList(new ConcurrentLoginPermission(0, 0),
				new TransferRatePermission(0, 0)));
		users.save(u);
	}

	public void start() throws FtpException {
		server = factory.createServer();
		server.start();
	}

	/** The port it listens on, once started. */
	public int getPort() {
		return listener.getPort();
	}

	public void stop() {
		server.stop();
	}

	public static void main(String[] args) throws Exception {
		File dir = new File(args[0]);
		FtpStandIn s = new FtpStandIn(args.length > 1 ? Integer.parseInt(args[1]) : 0);
		Properties accounts = new Properties();
		try (InputStream in = new FileInputStream(new File(dir, "accounts.properties"))) {
			accounts.load(in);
		}
		for (String user : accounts.stringPropertyNames()) {
			s.addAccount(user, accounts.getProperty(user), new File(dir, user));
		}
		s.start();
		System.out.println("FTP on 127.0.0.1:" + s.getPort());
	}
}
