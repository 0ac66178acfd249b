/*
 * Checks ImgLoader against the local game server. A downloaded image is shown in its view and kept
 * in Constant.publicResourceDir under the MD5 of its file name. A failed download leaves no file,
 * no drawable and no entry for exists.
 */
package com.zenratra.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.miredor.host.GameServer;
import com.zenratra.core.plugin.Constant;
import com.zenratra.utils.EncryptUtils;
import com.zenratra.utils.ImgLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImgLoaderTest {

    @Test
    public void imagesAreKeptUnderTheirMd5NameAndFailuresLeaveNothing() throws Exception {
        GameServer server = GameServer.startFor(RuntimeEnvironment.getApplication());
        try {
            ImageView missingView = new ImageView(RuntimeEnvironment.getApplication());
            ImageView iconView = new ImageView(RuntimeEnvironment.getApplication());
            String missing = server.url + "res/missing.png";
            String icon = server.url + "res/icon.png";
            // One download at a time: once the icon shows, the failed download is over.
            ImgLoader.getInstance().loadImg(missing, missingView);
            ImgLoader.getInstance().loadImg(icon, iconView);
            Wait.until(() -> iconView.getDrawable() != null);

            assertTrue(ImgLoader.getInstance().exists(icon));
            // The stored name is the MD5 of "icon.png" alone, not of the full URL.
            assertTrue(new File(Constant.publicResourceDir + EncryptUtils.encryptMD5("icon.png")).isFile());
            assertFalse(ImgLoader.getInstance().exists(missing));
            assertNull(missingView.getDrawable());
            File dir = new File(Constant.publicResourceDir);
            // Exactly one entry in the directory shows that the failed download left no partial
            // file behind.
            assertTrue(dir.list().length == 1);
        } finally {
            server.stop();
        }
    }
}
