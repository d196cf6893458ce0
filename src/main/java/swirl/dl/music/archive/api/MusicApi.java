/*
 * Declares the Retrofit endpoints for several music services, grouped by service, each method
 * returning an unexecuted Call that the caller must execute or enqueue. Each relative path is
 * resolved against the base URL of whichever ServiceFactory method built the proxy, so a method
 * only reaches its service through the matching factory. Query strings fixed in an annotation are
 * sent as written, and each @Query parameter is appended after them.
 */
package swirl.dl.music.archive.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

import swirl.dl.music.archive.model.Album;
import swirl.dl.music.archive.model.Artist;
import swirl.dl.music.archive.model.BDBean;
import swirl.dl.music.archive.model.BDSongBean;
import swirl.dl.music.archive.model.DataSet;
import swirl.dl.music.archive.model.Genre;
import swirl.dl.music.archive.model.SettingBean;
import swirl.dl.music.archive.model.SoundBean;
import swirl.dl.music.archive.model.Track;
import swirl.dl.music.archive.model.XmBean;
import swirl.dl.music.archive.model.jamendo.ResultBean;
import swirl.dl.music.archive.model.q.QBean;

public interface MusicApi {

    /**
     * The response body is read as a top-level JSON array, so it maps to SoundBean[] rather than
     * to a wrapper object.
     */
    @GET("tracks") Call<SoundBean[]> searchSoundcloudTracks(@Query("client_id") String clientId, @Query("limit") int limit,
            @Query("q") String keyword);

    // jamendo
    @GET("tracks?format=json&type=single+albumtrack&include=lyrics&audiodlformat=mp32&order=relevance") Call<ResultBean> searchJamendoTracks(
            @Query("client_id") String clientId, @Query("limit") int limit, @Query("search") String keyword,
            @Query("offset") int offset);

    /**
     * Takes no search term; results come in popularity order, and offset with limit pages through
     * them.
     */
    @GET("tracks?format=json&type=single+albumtrack&order=popularity_total") Call<ResultBean> getPopularTracks(
            @Query("client_id") String clientId, @Query("limit") int limit, @Query("offset") int offset);

    // qq music
    @GET("fcgi-bin/fcg_musicexpress.fcg?json=3&guid=5150825366&format=json") @Headers("referer: http://y.qq.com") Call<SettingBean> getSettings();

    /**
     * The fixed p=1 and n=100 mean only the first page of up to 100 results is ever requested; the
     * referer header is sent with every call.
     */
    @GET("soso/fcgi-bin/search_for_qq_cp?p=1&n=100&format=json") @Headers("referer: http://m.y.qq.com") Call<QBean> searchQqSongs(
            @Query("w") String keyword);

    // xiami
    @GET("web?v=2.0&app_key=1&r=search%2Fsongs&page=1&limit=100") @Headers("referer: http://m.xiami.com") Call<XmBean> searchXiamiSongs(
            @Query("key") String key);

    // baidu music
    @GET("ting?method=baidu.ting.song.play") Call<BDSongBean> getBaiduSong(@Query("songid") String songId);

    /**
     * As with the other searches, page_no=1 and page_size=100 cap the result at one page of 100
     * songs.
     */
    @GET("ting?from=android&version=6.0.3.1&channel=xiaomi&operator=-1&method=baidu.ting.search.merge&format=json&page_no=1&page_size=100&type=-1&data_source=0&isNew=1&use_cluster=1") Call<BDBean> searchBaiduSongs(
            @Query("query") String keyword);

    // free music archive
    @GET("api/get/albums.json?commercial=true") Call<DataSet<Album>> getAlbums(
            @Query("api_key") String apiKey, @Query("limit")int limit, @Query("page")int page);

    /**
     * The page parameter selects which page of limit-sized results to fetch, and commercial=true
     * is fixed in the path.
     */
    @GET("api/get/tracks.json?commercial=true") Call<DataSet<Track>> searchTracks(
            @Query("api_key") String apiKey, @Query("limit") int limit, @Query("q") String keyword, @Query("page")int page);

    /**
     * Unlike searchTracks, this request carries no commercial filter, so the album's full track
     * list is returned up to limit.
     */
    @GET("api/get/tracks.json") Call<DataSet<Track>> getAlbumTracks(
            @Query("api_key") String apiKey, @Query("limit") int limit, @Query("album_id") long albumId);

    @GET("api/get/artists.json?commercial=true&sort_by=artist_favorites") Call<DataSet<Artist>> getArtists(
            @Query("api_key") String apiKey, @Query("limit") int limit, @Query("page") int page);

    @GET("api/get/tracks.json") Call<DataSet<Track>> getArtistTracks(
            @Query("api_key") String apiKey, @Query("limit") int limit, @Query("artist_id") long artistId);

    @GET("api/get/genres.json?commercial=true") Call<DataSet<Genre>> getGenres(
            @Query("api_key") String apiKey, @Query("limit") int limit, @Query("page") int page);

    @GET("api/get/tracks.json") Call<DataSet<Track>> getGenreTracks(
            @Query("api_key") String apiKey, @Query("limit") int limit, @Query("genre_id") long genreId, @Query("page") int page);

    /**
     * trackId is placed into the {trackid} path segment, and only the api_key goes in the query
     * string.
     */
    @GET("services/track/single/{trackid}.json") Call<Track> getTrack(
            @Path("trackid") long trackId, @Query("api_key") String apiKey);

}
