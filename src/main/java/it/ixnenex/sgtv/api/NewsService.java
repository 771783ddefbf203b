package it.ixnenex.sgtv.api;

import java.util.List;

import unnamed.Article;
import unnamed.GET;
import unnamed.hst;

public interface NewsService {
    @GET("news")
    hst<List<Article>> get();
}
