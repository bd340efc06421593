/*
 * Writes a small sample catalogue for the stand-in ShelfServer: two categories and three books,
 * each book with a cover, two preview images and a zip that holds <alias>/ with the book's config
 * XML (AppConfig.configFileName), toc.xml and pages/pageN.png, as shelf/DownloadTask and
 * viewer/DocumentParser read them. All images are tiny solid PNGs made here. devices.txt is the
 * splash's device allow-list: it lists one made-up address, so no device here is allowed.
 */
package shelfserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class SampleCatalogue {

	static final String CONFIG_XML = "new@gridsignage_JALRENIA_eMagazineConfig.xml";

	/** Writes the sample catalogue into dir. */
	public static void make(File dir) throws IOException {
		dir.mkdirs();
		write(new File(dir, "devices.txt"), "00:11:22:33:44:55\n");
		category(dir, 1, "Magazines", "Monthly issues", 0x3F51B5);
		category(dir, 2, "Guides", "Travel guides", 0x2E7D32);
		book(dir, 1, "spring", 101, "Spring Issue", "Flowers and gardens", "garden", 0xE91E63, 3);
		book(dir, 1, "summer", 102, "Summer Issue", "Beaches and boats", "sea", 0xFF9800, 2);
		book(dir, 2, "city", 201, "City Guide", "Streets and museums", "museum", 0x009688, 2);
	}

	private static void category(File dir, int id, String name, String description, int rgb) throws IOException {
		File cat = new File(dir, "" + id);
		cat.mkdirs();
		write(new File(cat, "category.properties"), "name=" + name + "\ndescription=" + description + "\n");
		Files.write(new File(cat, id + ".png").toPath(), png(64, 64, rgb));
	}

	private static void book(File dir, int catId, String alias, int id, String name, String description,
			String keyword, int rgb, int pages) throws IOException {
		File book = new File(dir, catId + "/" + alias);
		book.mkdirs();
		write(new File(book, "book.properties"), "id=" + id + "\nname=" + name + "\ndescription=" + description
			+ "\nkeyword=" + keyword + "\norientation=Portrait\nversion=1\ntype=magazine\nribbon=new\n"
			+ "numberOfPage=" + pages + "\npriority=" + (1000 - id) + "\n");
		Files.write(new File(book, "cover.png").toPath(), png(90, 120, rgb));
		Files.write(new File(book, "preview1.png").toPath(), png(90, 120, rgb));
		Files.write(new File(book, "preview2.png").toPath(), png(90, 120, rgb ^ 0x404040));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<magazine>\n"
			+ "<documentProperty><docsrc>PNG</docsrc><resolution>120x160</resolution><preprocPNG>YES</preprocPNG>"
			+ "<zoom>YES</zoom><orientation>Portrait</orientation><backgroudMusic>NO</backgroudMusic>"
			+ "<pageTransition>NO</pageTransition></documentProperty>\n");
		StringBuilder toc = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<contents>\n");
		for (int p = 1; p <= pages; p++) {
			xml.append("<page page_number=\"").append(p).append("\"><page_duration>0</page_duration></page>\n");
			toc.append("<toc title=\"Page ").append(p).append("\" description=\"").append(name)
				.append("\" thumbnail=\"pages/page").append(p).append(".png\">").append(p).append("</toc>\n");
		}
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(book, alias + ".zip")))) {
			entry(zip, alias + "/" + CONFIG_XML, xml.append("</magazine>\n").toString().getBytes(StandardCharsets.UTF_8));
			entry(zip, alias + "/toc.xml", toc.append("</contents>\n").toString().getBytes(StandardCharsets.UTF_8));
			for (int p = 1; p <= pages; p++)
				entry(zip, alias + "/pages/page" + p + ".png", png(120, 160, rgb + p * 0x202020 & 0xFFFFFF));
		}
	}

	private static void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(data);
		zip.closeEntry();
	}

	private static void write(File f, String text) throws IOException {
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** A solid w x h PNG of colour rgb. */
	static byte[] png(int w, int h, int rgb) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
