package swirl.dl.music.archive.api;

import b.b.f;
import b.b.k;
import b.b.s;
import b.b.t;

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
     * There is no offset or page argument, so a given keyword only ever reaches the first batch of
     * results.
     */
    @f(a = "tracks") b.b_2<SoundBean[]> searchSoundcloudTracks(@t(a = "client_id") String clientId, @t(a = "limit") int limit,
            @t(a = "q") String keyword);

    // jamendo
    @f(a = "tracks?format=json&type=single+albumtrack&include=lyrics&audiodlformat=mp32&order=relevance") b.b_2<ResultBean> searchJamendoTracks(
            @t(a = "client_id") String clientId, @t(a = "limit") int limit, @t(a = "search") String keyword,
            @t(a = "offset") int offset);

    /**
     * No search term is sent. Results depend only on limit and offset, so the third page of 20
     * needs offset 40.
     */
    @f(a = "tracks?format=json&type=single+albumtrack&order=popularity_total") b.b_2<ResultBean> getPopularTracks(
            @t(a = "client_id") String clientId, @t(a = "limit") int limit, @t(a = "offset") int offset);

    // qq music
    @f(a = "fcgi-bin/fcg_musicexpress.fcg?json=3&guid=5150825366&format=json") @k(a = "referer: http://y.qq.com") b.b_2<SettingBean> getSettings();

    /**
     * Page and size are fixed in the path (p=1, n=100), so only the first 100 matches are
     * reachable. The referer is fixed per method.
     */
    @f(a = "soso/fcgi-bin/search_for_qq_cp?p=1&n=100&format=json") @k(a = "referer: http://m.y.qq.com") b.b_2<QBean> searchQqSongs(
            @t(a = "w") String keyword);

    // xiami
    @f(a = "web?v=2.0&app_key=1&r=search%2Fsongs&page=1&limit=100") @k(a = "referer: http://m.xiami.com") b.b_2<XmBean> searchXiamiSongs(
            @t(a = "key") String key);

    // baidu music
    @f(a = "ting?method=baidu.ting.song.play") b.b_2<BDSongBean> getBaiduSong(@t(a = "songid") String songId);

    /**
     * page_no=1 and page_size=100 are fixed, so only keyword varies between calls.
     */
    @f(a = "ting?from=android&version=6.0.3.1&channel=xiaomi&operator=-1&method=baidu.ting.search.merge&format=json&page_no=1&page_size=100&type=-1&data_source=0&isNew=1&use_cluster=1") b.b_2<BDBean> searchBaiduSongs(
            @t(a = "query") String keyword);

    // free music archive
    @f(a = "api/get/albums.json?commercial=true") b.b_2<DataSet<Album>> getAlbums(
            @t(a = "api_key") String apiKey, @t(a = "limit")int limit, @t(a = "page")int page);

    /**
     * commercial=true is on the list and search calls but not on the album, artist and genre
     * lookups below.
     */
    @f(a = "api/get/tracks.json?commercial=true") b.b_2<DataSet<Track>> searchTracks(
            @t(a = "api_key") String apiKey, @t(a = "limit") int limit, @t(a = "q") String keyword, @t(a = "page")int page);

    /**
     * Neither this method nor getArtistTracks takes a page, so only the first limit tracks come
     * back. getGenreTracks does take a page.
     */
    @f(a = "api/get/tracks.json") b.b_2<DataSet<Track>> getAlbumTracks(
            @t(a = "api_key") String apiKey, @t(a = "limit") int limit, @t(a = "album_id") long albumId);

    @f(a = "api/get/artists.json?commercial=true&sort_by=artist_favorites") b.b_2<DataSet<Artist>> getArtists(
            @t(a = "api_key") String apiKey, @t(a = "limit") int limit, @t(a = "page") int page);

    @f(a = "api/get/tracks.json") b.b_2<DataSet<Track>> getArtistTracks(
            @t(a = "api_key") String apiKey, @t(a = "limit") int limit, @t(a = "artist_id") long artistId);

    @f(a = "api/get/genres.json?commercial=true") b.b_2<DataSet<Genre>> getGenres(
            @t(a = "api_key") String apiKey, @t(a = "limit") int limit, @t(a = "page") int page);

    @f(a = "api/get/tracks.json") b.b_2<DataSet<Track>> getGenreTracks(
            @t(a = "api_key") String apiKey, @t(a = "limit") int limit, @t(a = "genre_id") long genreId, @t(a = "page") int page);

    @f(a = "services/track/single/{trackid}.json") b.b_2<Track> getTrack(
            @s(a = "trackid") long trackId, @t(a = "api_key") String apiKey);

}
