/*
 * Writes a small PNG and stores it as an image record in a new DSS file. It then reads the image
 * back through readImage, both as a file path and as a file name and record pathname joined by a
 * colon; unreadable content and an absent record must raise IOException. A second test asks the
 * lookup registry at hec.dssVue/BrowseDSS for the browser factory.
 */
package hec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDssImage;
import hec.ui.browser.IBrowserFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.util.lookup.Lookups;

/**
 * The photos of the dialog are read from image files and from DSS image records ("file:pathname"), which
 * its "Browse DSS" picks in the DSS browser registered for it.
 */
class PhotoPropertiesDialogTest {
    @TempDir
    Path dir;

    @Test
    void photosComeFromFilesAndDssImageRecords() throws Exception {
        File png = dir.resolve("gage.png").toFile();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        String dss = dir.resolve("photos.dss").toString().replace('\\', '/');
        HecDssImage writer = new HecDssImage();
        writer.setDSSFileName(dss);
        // write returns 0 when the record is stored.
        assertEquals(0, writer.write(png, new DSSPathname("/BASIN/GAGE/IMAGE//PHOTO/2020/")));

        BufferedImage fromFile = PhotoPropertiesDialog.readImage(png.getPath());
        // The DSS file name and the record pathname are joined by a colon.
        BufferedImage fromDss = PhotoPropertiesDialog.readImage(dss + ":/BASIN/GAGE/IMAGE//PHOTO/2020/");
        assertEquals(4, fromFile.getWidth());
        assertEquals(3, fromDss.getHeight());

        Files.writeString(dir.resolve("notes.png"), "no image");
        // A .png name over text content still fails, so the reader goes by content and not by
        // extension.
        assertThrows(IOException.class, () -> PhotoPropertiesDialog.readImage(dir.resolve("notes.png").toString()));
        // A pathname with no record in the file also fails with IOException.
        assertThrows(IOException.class, () -> PhotoPropertiesDialog.readImage(dss + ":/BASIN/OTHER/IMAGE//PHOTO/2020/"));
    }

    @Test
    void browseDssFindsTheDssBrowser() {
        IBrowserFactory factory = Lookups.forPath("hec.dssVue/BrowseDSS").lookup(IBrowserFactory.class);
        assertNotNull(factory);
        // The exact class name is checked, not just the presence of some factory.
        assertEquals("hec.dssgui.factory.browser.BrowseDSSFactory", factory.getClass().getName());
    }
}
