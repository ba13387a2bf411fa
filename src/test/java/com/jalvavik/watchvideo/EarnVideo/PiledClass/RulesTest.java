/*
 * Tests for the favourites table in DatabaseHandler and for Utility's JSON parsers and file
 * naming. DatabaseHandler keeps its connection in a static field named db, so each database test
 * clears that field by reflection to make the handler open against the current test's application.
 * The favourites tests trace adding, duplicate rows, newest-first listing, filtering of rows
 * without a thumbnail and deletion. The parser tests show which entries are dropped, which missing
 * keys are tolerated and which make the whole parse throw. The last test checks that createFile
 * makes its folder and how it turns the given name into a file name.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.os.Environment;

import com.jalvavik.watchvideo.FullScreenVideo.Api.Hindi;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The favourites table and Utility's parsers and file names, which the video screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * The id fixes the title and video path, and the thumb argument lets a test store a row with
     * an empty thumbnail.
     */
    private static ModelVideo video(String id, String thumb) {
        return new ModelVideo.Builder().withVideoID(id).withTitle("T" + id).withThumbImage(thumb)
                .withVideoPath("http://h/" + id + ".mp4").build();
    }

    /**
     * Reduces videos to their ids, keeping order and duplicates, so both can be asserted.
     */
    private static List<String> ids(List<ModelVideo> videos) {
        List<String> ids = new ArrayList<>();
        for (ModelVideo v : videos)
            ids.add(v.getVideoID());
        return ids;
    }

    /** An upgrade while the shared connection is not yet set rebuilds the table it is given. */
    @Test
    public void upgradeRebuildsTheTableOfTheDatabaseBeingOpened() {
        // Clearing the static connection forces the new handler to open this test's database, not
        // one left open by an earlier test.
        ReflectionHelpers.setStaticField(DatabaseHandler.class, "db", null);
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addToFav(video("1", "http://h/1.png"));
        // as in the first open of an older database's file
        ReflectionHelpers.setStaticField(DatabaseHandler.class, "db", null);
        // With the static connection null, onUpgrade has to work on the database it is passed;
        // setting the field back afterwards lets checkIsFav read that same database, and the
        // missing "1" shows the table was rebuilt.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);

        ReflectionHelpers.setStaticField(DatabaseHandler.class, "db", db.getWritableDatabase());
        assertFalse(db.checkIsFav("1"));
    }

    @Test
    public void favouritesAreAddedCheckedListedNewestFirstAndDeleted() {
        // The database is static; each test has a new application and files.
        ReflectionHelpers.setStaticField(DatabaseHandler.class, "db", null);
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addToFav(video("1", "http://h/1.png"));
        db.addToFav(video("2", ""));
        db.addToFav(video("3", "http://h/3.png"));
        // Adding id 1 again stores a second row rather than replacing the first, as the listings
        // below show.
        db.addToFav(video("1", "http://h/1.png"));

        assertTrue(db.checkIsFav("2"));
        assertFalse(db.checkIsFav("4"));
        // newest first, the row without a thumbnail left out, every one marked favourite
        List<ModelVideo> all = db.getAllFav();
        // Trace: the rows were inserted as 1, 2, 3, 1; newest first gives 1, 3, 2, 1; dropping 2,
        // whose thumbnail is empty, leaves 1, 3, 1.
        assertEquals(Arrays.asList("1", "3", "1"), ids(all));
        assertTrue(all.get(0).isFav());
        assertEquals("http://h/3.mp4", all.get(1).getVideoPath());
        // The id list keeps insertion order and includes the row without a thumbnail.
        assertEquals(Arrays.asList("1", "2", "3", "1"), db.getAllFavVideoIds());

        // Deleting by id removes both rows with id 1, so only 3 is left.
        db.deleteFav("1");
        assertFalse(db.checkIsFav("1"));
        assertEquals(Arrays.asList("3"), ids(db.getAllFav()));
    }

    @Test
    public void relatedVideosNeedEveryKeyAndAThumbnail() throws Exception {
        // The org.json parser accepts single quotes. Entry b has an empty thumbnail and is
        // dropped, while c with an empty video path is kept.
        ArrayList<ModelVideo> videos = Utility.parseVideos(new JSONArray("["
                + "{'VideoID':'a','Title':'A','ThumbImage':'ia','VideoPath':'va','Tags':'t','Likes':'3','File_Size':120},"
                + "{'VideoID':'b','Title':'B','ThumbImage':'','VideoPath':'vb','Tags':'t','Likes':'0'},"
                + "{'VideoID':'c','Title':'C','ThumbImage':'ic','VideoPath':'','Tags':'t','Likes':'0'}]"));
        assertEquals(Arrays.asList("a", "c"), ids(videos));
        assertEquals(120, videos.get(0).getFileSize());
        assertEquals("3", videos.get(0).getLikes());
        // Entry c has no File_Size key, so its size defaults to 0 instead of throwing.
        assertEquals(0, videos.get(1).getFileSize());
        try {
            // An entry lacking the other keys throws JSONException out of parseVideos, so one bad
            // entry loses the whole list.
            Utility.parseVideos(new JSONArray("[{'VideoID':'a','Title':'A'}]"));
            fail("a missing key aborts the list");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void webServiceVideosNeedAnImage() throws Exception {
        // The web-service format uses the keys videos, images, v_name and videosize; the second
        // entry has no image and is dropped.
        ArrayList<ModelVideo> videos = Utility.parseServiceVideos(new JSONArray("["
                + "{'videos':'http://h/a.mp4','images':'http://h/a.png','v_name':'A','videosize':'77'},"
                + "{'videos':'http://h/b.mp4'}]"));
        assertEquals(1, videos.size());
        // The video URL serves as both the id and the path.
        assertEquals("http://h/a.mp4", videos.get(0).getVideoID());
        assertEquals("http://h/a.mp4", videos.get(0).getVideoPath());
        assertEquals("http://h/a.png", videos.get(0).getThumbImage());
        // The size arrives as the string "77" and is read as the int 77.
        assertEquals(77, videos.get(0).getFileSize());

        // parseLanguageVideos builds Hindi items from the same format; the entry without a video
        // is dropped.
        ArrayList<Hindi> fullScreen = Utility.parseLanguageVideos(new JSONArray("["
                + "{'videos':'http://h/a.mp4','images':'http://h/a.png','v_name':'A'},"
                + "{'images':'http://h/b.png','v_name':'B'}]"));
        assertEquals(1, fullScreen.size());
        assertEquals("A", fullScreen.get(0).getName());
        assertEquals("http://h/a.png", fullScreen.get(0).getImage());
        assertEquals("http://h/a.mp4", fullScreen.get(0).getVideo());
    }

    @Test
    public void createFileMakesTheFolderAndTurnsUnderscoresIntoSpaces() {
        // The folder is checked absent first, so the createFile call is what creates it.
        File folder = new File(Environment.getExternalStorageDirectory(), "Gallery2018/VideoStatusApp");
        assertFalse(folder.exists());
        // Every underscore becomes a space: "my_clip_1.mp4" gives "my clip 1.mp4" inside the
        // folder.
        assertEquals(new File(folder, "my clip 1.mp4"), Utility.createFile("my_clip_1.mp4"));
        assertTrue(folder.isDirectory());
    }
}
