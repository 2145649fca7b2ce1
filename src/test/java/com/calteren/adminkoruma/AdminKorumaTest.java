/*
 * Drives the plugin end to end through the stub Server. Each test may write a config.yml into a
 * temporary plugins folder, then starts a Server, which enables the plugin. It then types
 * console-style lines such as "join ali adminkoruma.giris" or "chat ali gizli" and checks the
 * printed output or the saved config. All helpers share one output buffer, and type returns and
 * clears everything printed since its previous call, so each expect sees only the output of its
 * own lines. Tests that restart call server.stop first, so the plugin's disable step runs before
 * the file is read or loaded again.
 */
package com.calteren.adminkoruma;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AdminKorumaTest {

	// "ali" oyuncusunun kimliği
	private static final String ID = "aee4cde0-a1fb-3ab1-8111-9edff5586444: ";
	/**
	 * Config in which ali already has the password gizli and is allowed two tries.
	 */
	private static final String ALI = ID + "gizli\nmax-sifre-sayisi: 2\n";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	private File config()
	{
		return new File(tmp.getRoot(), "AdminKoruma/config.yml");
	}

	private void start(String config) throws Exception
	{
		if (config != null)
		{
			// The folder must exist before writing, and the file must be in place before the
			// Server is built, because the constructor already enables the plugin.
			config().getParentFile().mkdirs();
			Files.writeString(config().toPath(), config);
		}
		server = new Server(tmp.getRoot(), new PrintStream(out, true, "UTF-8"));
	}

	// son çağrıdan beri yazılanları döner.
	private String type(String... lines) throws Exception
	{
		for (String line : lines)
		{
			server.type(line);
		}
		String printed = out.toString("UTF-8");
		out.reset();
		return printed;
	}

	private void expect(String expected, String... lines) throws Exception
	{
		String printed = type(lines);
		// The printed output doubles as the failure message, so a failing assertion shows what was
		// actually written.
		assertTrue(printed, printed.contains(expected));
	}

	private String saved() throws Exception
	{
		return Files.readString(config().toPath());
	}

	@Test
	public void enableCreatesThenLoadsConfig() throws Exception
	{
		start(null);
		expect("Config.yml oluşturuluyor.");
		assertTrue(saved().contains("max-sifre-sayisi: 3"));
		server.stop();
		start(null);
		expect("Config.yml bulundu, yükleniyor.");
	}

	@Test
	public void choosePassword() throws Exception
	{
		start(null);
		expect("[ali] §6[§eKORUMA§6] §6Lütfen şifre oluşturun...", "join ali adminkoruma.giris");
		expect("move ali: iptal edildi", "move ali");
		expect("Şifreler  uyuşmuyor", "chat ali bir", "chat ali iki");
		expect("Şifre ayarlandı !", "chat ali gizli", "chat ali gizli");
		assertTrue(saved().contains(ID + "gizli"));
	}

	@Test
	public void loginAndKickAfterMaxWrongPasswords() throws Exception
	{
		start(ALI);
		expect("Lütfen şifrenizi girin...", "join ali adminkoruma.giris");
		String wrong = type("chat ali yanlis");
		assertTrue(wrong.contains("Şifre hatalı !") && !wrong.contains("atıldı"));
		// The second wrong password reaches the limit of 2 from ALI, so the kick message must
		// appear here.
		expect("atıldı: §6[§eKORUMA§6] §cGiriş yapamadın !", "chat ali yanlis", "move ali");
	}

	@Test
	public void loginTimeLimit() throws Exception
	{
		start(ALI + "giris-zaman-suresi: 1\n");
		type("join ali adminkoruma.giris");
		// giris-zaman-suresi is 1 second here, so 1200 ms waits past the limit with 200 ms to
		// spare before the output is read.
		Thread.sleep(1200);
		expect("atıldı: §6[§eKORUMA§6] §cSana giriş yapman için §61 saniye");
		server.stop();
		start(ALI + "giris-zaman-suresi: 1\ngiris-zaman: false\n");
		type("join ali adminkoruma.giris");
		Thread.sleep(1200);
		// With giris-zaman false, the same wait must produce no kick.
		assertFalse(type().contains("atıldı"));
	}

	@Test
	public void heldUntilLoggedIn() throws Exception
	{
		start(ALI);
		// veli joins without adminkoruma.giris, so he must not be held, and his move still goes
		// through.
		String held = type("join ali adminkoruma.giris", "chat ali merhaba", "chat ali /adminkoruma", "move ali", "interact ali", "entity ali", "join veli", "move veli");
		assertFalse(held.contains("<ali>") || held.contains("Komutlar") || held.contains("ali: yapıldı"));
		assertTrue(held.contains("Giriş yapana kadar komutları kullanamazsın.") && held.contains("move veli: yapıldı"));
		String free = type("chat ali gizli", "chat ali merhaba", "move ali");
		assertTrue(free.contains("<ali> merhaba") && free.contains("move ali: yapıldı"));
	}

	@Test
	public void quitOrLoginClearsState() throws Exception
	{
		start(ALI + "giris-zaman-suresi: 1\n");
		expect("Başarılı şekilde giriş yapıldı !", "join ali adminkoruma.giris", "quit ali", "join ali adminkoruma.giris", "chat ali gizli");
		// Waits past the 1-second limit that the first join started; no kick may appear after
		// quitting, rejoining and logging in.
		Thread.sleep(1200);
		assertFalse(type().contains("atıldı"));
	}

	@Test
	public void changePasswordIsSavedAtStopAndAskedNext() throws Exception
	{
		start(null);
		expect("Şifre değişti, yeni şifre: yeni", "join ali adminkoruma.sahip.sifredegis", "chat ali /adminkoruma degis yeni");
		server.stop();
		// The new password is checked only after stop, since it is expected on disk once the
		// server has stopped.
		assertTrue(saved().contains(ID + "yeni"));
		start(null);
		expect("Başarılı", "join ali adminkoruma.giris", "chat ali yeni");
	}

	@Test
	public void commandRefusalUsageAndHelp() throws Exception
	{
		start(null);
		// ali joins with no permissions, so each command in this test runs without
		// adminkoruma.sahip.sifredegis.
		expect("adminkoruma.sahip.sifredegis yetkisine ihtiyacın var.", "join ali", "chat ali /adminkoruma degis yeni");
		expect("Doğru Kullanım: /adminkoruma degis <şifre>", "chat ali /adminkoruma degis");
		expect("Komutlar", "chat ali /adminkoruma");
		expect("Komutlar", "chat ali /adminkoruma x");
	}
}
