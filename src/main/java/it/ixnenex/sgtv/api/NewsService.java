/*
 * Fetches the news article list as an RxJava 1 Observable.
 */
package it.ixnenex.sgtv.api;

import java.util.List;

import unnamed.Article;
import retrofit2.http.GET;
import rx.Observable;

public interface NewsService {
    @GET("news")
    Observable<List<Article>> get();
}
