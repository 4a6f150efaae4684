/*
 * Tests of the paging request and of the parcel field writer. The pager() loader answers from a
 * queue of JSON strings at once and in the same call, with Gson and the callback's type, so each
 * refresh has completed when it returns. The first test checks that a page with no item list still
 * ends its load. It also checks that RefreshLoadMoreHelper works with only a pull-to-refresh frame
 * or only a load-more footer attached. The second checks that ParcelUtils writes each field with
 * the call that fits its type.
 */
package com.mm.sitterunion.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.PageData;
import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.paging.BasePager;
import com.mm.sitterunion.paging.PagingRequest;
import com.mm.sitterunion.util.ParcelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

@RunWith(RobolectricTestRunner.class)
public class PagingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is a first-in, first-out queue with one JSON answer per load. A load made when the
     * queue is empty throws.
     */
    private final List<String> answers = new ArrayList<>();

    /** A pager whose pages are the queued answers, in the server's JSON form. */
    private PagingRequest<String, ApiResponse<PageData<String>>> pager() {
        return new PagingRequest<>(new BasePager.PageLoader<ApiResponse<PageData<String>>>() {
            @Override
            public void load(int pageIndex, ApiCallback<ApiResponse<PageData<String>>> callback) {
                // callback.getType() supplies the full generic type, which Gson needs to fill
                // PageData with strings.
                callback.onResponse(new Gson().<ApiResponse<PageData<String>>>fromJson(answers.remove(0), callback.getType()));
            }
        }, new ApiCallback<ApiResponse<PageData<String>>>() {
            @Override
            public void onResponse(ApiResponse<PageData<String>> response) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Test
    public void aPageWithoutItemsEndsItsLoadAndListsWithOnlyAFrameOrOnlyAFooterFinishEachLoad() {
        PagingRequest<String, ApiResponse<PageData<String>>> pager = pager();
        RefreshLoadMoreHelper pullOnly = new RefreshLoadMoreHelper(pager);
        PtrFrameLayout frame = new PtrFrameLayout(context);
        pullOnly.attachPtrFrame(frame, new ListView(context));
        // This page says there are two pages but has no "data" list. The refresh still reports
        // true, and the pager holds no items.
        answers.add("{\"errorCode\":0,\"data\":{\"curPage\":1,\"totalPage\":2}}");
        assertTrue(pager.refresh());
        assertTrue(pager.isEmpty());
        answers.add("{\"errorCode\":0,\"data\":{\"curPage\":1,\"totalPage\":1,\"data\":[\"a\",\"b\"]}}");
        // A refresh replaces the items rather than adding to them, so the count is exactly the two
        // in this answer.
        assertTrue(pager.refresh());
        assertEquals(2, pager.getItems().size());

        PagingRequest<String, ApiResponse<PageData<String>>> footerPager = pager();
        RefreshLoadMoreHelper footerOnly = new RefreshLoadMoreHelper(footerPager);
        LoadMoreContainer footer = new LoadMoreListViewContainer(context);
        footerOnly.attachLoadMoreContainer(footer, false);
        final List<Boolean> finished = new ArrayList<>();
        footer.setLoadMoreUIHandler(new LoadMoreUIHandler() {
            public void onLoading(LoadMoreContainer container) {
            }

            public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
                // Each finished load records whether the footer was told there is more to load.
                finished.add(hasMore);
            }

            public void onWaitToLoadMore(LoadMoreContainer container) {
            }
        });
        // Page 1 of 2, so the single finish reports that more pages remain.
        answers.add("{\"errorCode\":0,\"data\":{\"curPage\":1,\"totalPage\":2,\"data\":[\"a\"]}}");
        footerPager.refresh();
        assertEquals(1, finished.size());
        assertTrue(finished.get(0));
    }

    static class Record {
        String name = "nanny";
        int age = 30;
        Long id = 7L;
    }

    @Test
    public void fieldsAreWrittenByTheirType() {
        Parcel parcel = Parcel.obtain();
        ParcelUtils.writeFieldsToParcel(new Record(), parcel);
        // The parcel is rewound, then read back in field declaration order. The boxed Long comes
        // back through readLong, which shows it is written as a plain long.
        parcel.setDataPosition(0);
        assertEquals("nanny", parcel.readString());
        assertEquals(30, parcel.readInt());
        assertEquals(7L, parcel.readLong());
    }
}
