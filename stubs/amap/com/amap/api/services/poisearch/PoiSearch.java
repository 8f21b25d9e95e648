// Stand-in for AMap's search SDK (com.amap.api.services.poisearch.PoiSearch): the place search. The
// served jar asks AMap's servers, which can't be had; here the places come from the list in
// places.tsv beside this file. A search answers, on the main thread, the page of the places of the
// query's categories (and name keyword) within the bound's radius of its centre, nearest first.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * The city is ignored, though the SDK limits the search to it.
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.category = category == null ? "" : category;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private static final int SUCCESS = 1000;
    private static List<String[]> places;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, the file read, filter and sort run on the calling thread; only the listener
     * call is posted, with code 1000 every time.
     */
    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(search());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, SUCCESS);
                }
            }
        });
    }

    private ArrayList<PoiItem> search() {
        ArrayList<PoiItem> found = new ArrayList<>();
        // With no bound nothing is found, where the SDK would search the query's city.
        if (bound == null || bound.center == null) {
            return found;
        }
        final LatLonPoint center = bound.center;
        List<String> types = Arrays.asList(query.category.split("\\|"));
        for (String[] p : places()) { // type, name, address, latitude, longitude
            LatLonPoint at = new LatLonPoint(Double.parseDouble(p[3]), Double.parseDouble(p[4]));
            // Types must equal the file's first column exactly, and the keyword is a plain
            // substring of the name, not the SDK's ranked text match.
            if ((query.category.isEmpty() || types.contains(p[0])) && p[1].contains(query.keyword) && metres(center, at) <= bound.radius) {
                found.add(new PoiItem(p[0] + ":" + p[1], at, p[1], p[2]));
            }
        }
        Collections.sort(found, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Double.compare(metres(center, a.getLatLonPoint()), metres(center, b.getLatLonPoint()));
            }
        });
        int from = Math.min(found.size(), (Math.max(1, query.pageNum) - 1) * query.pageSize);
        return new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.pageSize)));
    }

    private static double metres(LatLonPoint a, LatLonPoint b) {
        double r = Math.PI / 180;
        double h = Math.pow(Math.sin((b.getLatitude() - a.getLatitude()) * r / 2), 2)
                + Math.cos(a.getLatitude() * r) * Math.cos(b.getLatitude() * r) * Math.pow(Math.sin((b.getLongitude() - a.getLongitude()) * r / 2), 2);
        return 12742000 * Math.asin(Math.sqrt(h));
    }

    private static synchronized List<String[]> places() {
        if (places == null) {
            places = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(PoiSearch.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        places.add(line.split("\t"));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("places.tsv", e);
            }
        }
        return places;
    }
}
