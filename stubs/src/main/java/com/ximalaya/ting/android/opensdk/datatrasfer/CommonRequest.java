// Stand-in for the Ximalaya open SDK (not served by the registry), written from the app's calls
// (com.elrono.activity.xima.*), with only the members the app uses.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The content server, answered from the catalogue resource {@value #CATALOGUE} (categories → tags →
 * albums → tracks). Every answer is computed from the request map and delivered later on the main
 * looper: onSuccess with a fresh model, or onError(code, message) with {@link #ERROR_BAD_PARAMETER},
 * {@link #ERROR_NOT_FOUND} or {@link #ERROR_CATALOGUE}. Paged requests take "page" (one-based,
 * default 1) and "count" (default {@value #DEFAULT_COUNT}, at most {@value #MAX_COUNT}).
 */
public class CommonRequest {
    public static final String CATALOGUE = "ximalaya/catalogue.json";
    public static final int ERROR_BAD_PARAMETER = 400, ERROR_NOT_FOUND = 404, ERROR_CATALOGUE = 500;
    public static final int DEFAULT_COUNT = 20, MAX_COUNT = 200;

    private static final Gson GSON = new Gson();
    private static JsonArray categories;

    /** A category's tags: category_id (required), type (only "0", album tags; the default). */
    public static void getTags(Map<String, String> p, IDataCallBack<TagList> callback) {
        answer(callback, TagList.class, () -> {
            JsonObject category = category(p);
            JsonArray tags = new JsonArray();
            for (JsonElement tag : array(category, "tags")) {
                JsonObject t = new JsonObject();
                t.add("tagName", tag.getAsJsonObject().get("tagName"));
                tags.add(t);
            }
            JsonObject o = new JsonObject();
            o.add("tagList", tags);
            return o;
        });
    }

    /**
     * Albums of a category, paged: category_id (required), type ("0"), tag_name (absent: the whole
     * category), calc_dimension (only "1": most played first).
     */
    public static void getAlbumList(Map<String, String> p, IDataCallBack<AlbumList> callback) {
        answer(callback, AlbumList.class, () -> {
            JsonObject category = category(p);
            String tagName = param(p, "tag_name");
            List<JsonObject> albums = new ArrayList<>();
            Set<JsonElement> seen = new HashSet<>();
            boolean tagFound = false;
            for (JsonElement tag : array(category, "tags")) {
                if (tagName != null && !tagName.equals(tag.getAsJsonObject().get("tagName").getAsString())) continue;
                tagFound = true;
                for (JsonElement a : array(tag.getAsJsonObject(), "albums")) {
                    if (seen.add(a.getAsJsonObject().get("id"))) albums.add(album(a.getAsJsonObject()));
                }
            }
            if (tagName != null && !tagFound) {
                throw new Failure(ERROR_NOT_FOUND, "tag not found in category " + category.get("id") + ": " + tagName);
            }
            String dimension = param(p, "calc_dimension");
            // Only dimension "1" is served, ranked by play count; the Ximalaya API also ranks by
            // other dimensions, such as newest first.
            if (!"1".equals(dimension)) throw new Failure(ERROR_BAD_PARAMETER, "unsupported calc_dimension: " + dimension);
            albums.sort(Comparator.comparingLong((JsonObject a) -> a.get("playCount").getAsLong()).reversed());
            return page(p, albums, "albums");
        });
    }

    /** An album's tracks in album order, paged: album_id (required), sort (only "asc", the default). */
    public static void getTracks(Map<String, String> p, IDataCallBack<TrackList> callback) {
        answer(callback, TrackList.class, () -> {
            long albumId = longParam(p, "album_id");
            JsonObject album = findAlbum(albumId);
            if (album == null) throw new Failure(ERROR_NOT_FOUND, "album not found: " + albumId);
            String sort = param(p, "sort");
            // Only ascending order is served, while the Ximalaya API also returns an album's
            // tracks in descending order with "desc".
            if (sort != null && !sort.equals("asc")) throw new Failure(ERROR_BAD_PARAMETER, "unsupported sort: " + sort);
            List<JsonObject> tracks = new ArrayList<>();
            for (JsonElement t : array(album, "tracks")) tracks.add(track(album, t));
            return page(p, tracks, "tracks");
        });
    }

    /** Tracks by id: ids (required, comma-separated, empty pieces skipped, at most MAX_COUNT). */
    public static void getBatchTracks(Map<String, String> p, IDataCallBack<BatchTrackList> callback) {
        answer(callback, BatchTrackList.class, () -> {
            String ids = param(p, "ids");
            if (ids == null) throw new Failure(ERROR_BAD_PARAMETER, "missing parameter: ids");
            JsonArray tracks = new JsonArray();
            for (String piece : ids.split(",")) {
                if (piece.trim().isEmpty()) continue;
                long id = parseLong("ids", piece.trim());
                JsonObject track = findTrack(id);
                if (track == null) throw new Failure(ERROR_NOT_FOUND, "track not found: " + id);
                tracks.add(track);
            }
            if (tracks.isEmpty()) throw new Failure(ERROR_BAD_PARAMETER, "no ids in: " + ids);
            if (tracks.size() > MAX_COUNT) throw new Failure(ERROR_BAD_PARAMETER, "more than " + MAX_COUNT + " ids");
            JsonObject o = new JsonObject();
            o.add("tracks", tracks);
            return o;
        });
    }

    // ---- answering

    private interface Query { JsonObject run(); }

    private static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static <T> void answer(IDataCallBack<T> callback, Class<T> type, Query query) {
        Runnable delivery;
        try {
            T result = GSON.fromJson(query.run(), type);
            delivery = () -> callback.onSuccess(result);
        } catch (Failure f) {
            delivery = () -> callback.onError(f.code, f.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(delivery);
    }

    private static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    private static long longParam(Map<String, String> p, String key) {
        String v = param(p, key);
        if (v == null) throw new Failure(ERROR_BAD_PARAMETER, "missing parameter: " + key);
        return parseLong(key, v);
    }

    private static long parseLong(String key, String v) {
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new Failure(ERROR_BAD_PARAMETER, "bad " + key + ": " + v);
        }
    }

    private static JsonObject page(Map<String, String> p, List<JsonObject> items, String key) {
        long page = param(p, "page") == null ? 1 : longParam(p, "page");
        long count = param(p, "count") == null ? DEFAULT_COUNT : longParam(p, "count");
        if (page < 1) throw new Failure(ERROR_BAD_PARAMETER, "bad page: " + page);
        if (count < 1 || count > MAX_COUNT) throw new Failure(ERROR_BAD_PARAMETER, "bad count: " + count);
        int total = items.size();
        int from = (int) Math.min(total, (page - 1) * count), to = (int) Math.min(total, from + count);
        JsonArray slice = new JsonArray();
        items.subList(from, to).forEach(slice::add);
        JsonObject o = new JsonObject();
        o.add(key, slice);
        return o;
    }

    // ---- the catalogue

    private static synchronized JsonArray categories() {
        if (categories == null) {
            // The catalogue is read from the class path once and kept for the process, whereas the
            // Ximalaya SDK fetches every answer from its open platform over the network.
            InputStream in = CommonRequest.class.getClassLoader().getResourceAsStream(CATALOGUE);
            if (in == null) throw new Failure(ERROR_CATALOGUE, "catalogue not on the class path: " + CATALOGUE);
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                categories = JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("categories");
            } catch (Exception e) {
                throw new Failure(ERROR_CATALOGUE, "catalogue unreadable: " + e);
            }
        }
        return categories;
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonArray a = o.getAsJsonArray(key);
        return a == null ? new JsonArray() : a;
    }

    private static JsonObject category(Map<String, String> p) {
        long id = longParam(p, "category_id");
        String type = param(p, "type");
        // Only type "0" (album tags) is served, while the Ximalaya API also takes type "1" for
        // track tags.
        if (type != null && !type.equals("0")) throw new Failure(ERROR_BAD_PARAMETER, "unsupported type: " + type);
        for (JsonElement c : categories()) {
            if (c.getAsJsonObject().get("id").getAsLong() == id) return c.getAsJsonObject();
        }
        throw new Failure(ERROR_NOT_FOUND, "category not found: " + id);
    }

    private static List<JsonObject> allAlbums() {
        List<JsonObject> albums = new ArrayList<>();
        for (JsonElement c : categories())
            for (JsonElement t : array(c.getAsJsonObject(), "tags"))
                for (JsonElement a : array(t.getAsJsonObject(), "albums")) albums.add(a.getAsJsonObject());
        return albums;
    }

    private static JsonObject findAlbum(long id) {
        for (JsonObject a : allAlbums()) if (a.get("id").getAsLong() == id) return a;
        return null;
    }

    private static JsonObject findTrack(long id) {
        for (JsonObject a : allAlbums()) {
            for (JsonElement t : array(a, "tracks")) {
                if (t.getAsJsonObject().get("dataId").getAsLong() == id) return track(a, t);
            }
        }
        return null;
    }

    /** An album as the app sees it: without its tracks, with their number. */
    private static JsonObject album(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.remove("tracks");
        o.addProperty("includeTrackCount", array(a, "tracks").size());
        return o;
    }

    /** A track of an album, with the album's id. */
    private static JsonObject track(JsonObject album, JsonElement track) {
        JsonObject o = track.getAsJsonObject().deepCopy();
        JsonObject ref = new JsonObject();
        ref.add("albumId", album.get("id"));
        o.add("album", ref);
        return o;
    }
}
