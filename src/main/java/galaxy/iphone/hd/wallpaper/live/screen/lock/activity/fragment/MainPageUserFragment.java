package galaxy.iphone.hd.wallpaper.live.screen.lock.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.LoginDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.SavePicProgressDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdUnitIdInfo;
import unnamed.AppUtils;
import unnamed.FlurryStats;
import unnamed.PhotoAdItem;
import unnamed.ResultCallback;
import unnamed.SpacingItemDecoration;
import unnamed.TimestampHolder;
import unnamed.WallpaperRepository;
import unnamed.WallpaperUtils;
import unnamed.WorkListAdapter;
import de.greenrobot.event.EventBus;

/**
 * The user tab of the main screen. Signed out it offers Google sign-in; signed in it shows the
 * user's name and picture and a grid of either the wallpapers the user uploaded (mode 0) or the
 * ones the user liked (mode 1), 20 per page.
 */
public class MainPageUserFragment extends Fragment implements View.OnClickListener {
    private static final int PAGE_SIZE = 20;
    private static final int REQUEST_GOOGLE_SIGN_IN = 10001;

    private View rootView;
    private View loginLayout;
    private View userLayout;
    private ImageView headImage;
    private TextView nameText;
    private TextView worksTab;
    private TextView likesTab;
    private RecyclerView recyclerView;
    private View loadingView;
    private TextView emptyText;

    private ArrayList<PhotoAdItem> items = new ArrayList<>();
    private WorkListAdapter adapter;
    private WallpaperRepository dataLoader;
    private SavePicProgressDialog progressDialog;

    /**
     * 0 uploaded works, 1 liked wallpapers.
     */
    private int mode = 0;
    private int page = 1;
    /**
     * Counts the requests, so a reply to a request made before a reload or tab switch is dropped.
     */
    private int requestId = 0;

    private LoginDialog.LogInCallBackListener loginCallbackListener = new LoginDialog.LogInCallBackListener() {
        @Override
        public void logInGoogle() {
            FlurryStats.flurryUserLogin("user_login");
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail().requestId().requestProfile().build();
            startActivityForResult(GoogleSignIn.getClient(getActivity(), options).getSignInIntent(), REQUEST_GOOGLE_SIGN_IN);
        }
    };

    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if (position < 0 || position >= items.size()) return 1;
            return items.get(position).progress == 97 ? 2 : 1;
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
            GridLayoutManager layoutManager = (GridLayoutManager) rv.getLayoutManager();
            if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                loadMore();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_page_user, container, false);
        loginLayout = rootView.findViewById(R.id.ll_login);
        userLayout = rootView.findViewById(R.id.ll_user);
        headImage = (ImageView) rootView.findViewById(R.id.iv_head);
        nameText = (TextView) rootView.findViewById(R.id.tv_user_name);
        worksTab = (TextView) rootView.findViewById(R.id.tv_works);
        likesTab = (TextView) rootView.findViewById(R.id.tv_likes);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        loadingView = rootView.findViewById(R.id.v_loading);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty);

        rootView.findViewById(R.id.login_btn).setOnClickListener(this);
        worksTab.setOnClickListener(this);
        likesTab.setOnClickListener(this);
        emptyText.setOnClickListener(this);
        updateTabs();

        adapter = new WorkListAdapter(getContext(), items);
        adapter.setWorkOrLike(mode);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(AppUtils.dpToPx(getContext(), 8)));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);

        dataLoader = new WallpaperRepository(getContext());
        checkUserInfo();
        return rootView;
    }

    /**
     * Shows the signed-in or signed-out state from the stored user info and, when signed in,
     * loads the list of the current tab from its first page.
     */
    public void checkUserInfo() {
        if (rootView == null) {
            return;
        }
        if (WallpaperUtils.isLogin(getContext())) {
            loginLayout.setVisibility(View.GONE);
            userLayout.setVisibility(View.VISIBLE);
            AdUnitIdInfo user = WallpaperUtils.getUser(getContext());
            if (user != null) {
                nameText.setText(user.name);
                if (!TextUtils.isEmpty(user.photoUrl)) {
                    Glide.with(this).load(user.photoUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate().placeholder(R.drawable.default_head_icon).into(headImage);
                } else {
                    headImage.setImageResource(R.drawable.default_head_icon);
                }
            }
            regetData();
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the current tab from page 1. Does nothing while signed out.
     */
    public void regetData() {
        if (rootView == null || !WallpaperUtils.isLogin(getContext())) {
            return;
        }
        page = 1;
        items.clear();
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadData();
    }

    private void updateTabs() {
        worksTab.setTextColor(getResources().getColor(mode == 0 ? R.color.text_black : R.color.black_alph_80));
        likesTab.setTextColor(getResources().getColor(mode == 1 ? R.color.text_black : R.color.black_alph_80));
    }

    private void loadData() {
        final int request = ++requestId;
        String userId = WallpaperUtils.getUserId(getContext());
        ResultCallback<List<PhotoAdItem>> callback = new ResultCallback<List<PhotoAdItem>>() {
            @Override
            public void onSuccess(List<PhotoAdItem> list) {
                if (!isAdded() || request != requestId) {
                    return;
                }
                if (items.size() == 0) {
                    PhotoAdItem footer = new PhotoAdItem();
                    footer.progress = 97;
                    items.add(footer);
                }
                PhotoAdItem footer = items.get(items.size() - 1);
                for (PhotoAdItem item : list) {
                    // The grid draws wallpapers of types 100 and 102 to 105 only.
                    if (item.progress == 100 || (item.progress >= 102 && item.progress <= 105)) {
                        items.add(items.size() - 1, item);
                    }
                }
                // visible keeps the footer's spinner on while more pages may come.
                footer.visible = list.size() >= PAGE_SIZE;
                footer.failed = false;
                page++;
                loadingView.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (!isAdded() || request != requestId) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                if (items.size() <= 1) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    // 998 is an empty answer; anything else is a failed request, retried on tap.
                    emptyText.setText(errorCode == 998
                            ? R.string.footer_tip_no_more : R.string.network_error_try_again);
                } else {
                    PhotoAdItem footer = items.get(items.size() - 1);
                    footer.failed = false;
                    // An empty page after the first means there is nothing more to load.
                    if (errorCode == 998) {
                        footer.visible = false;
                    }
                    adapter.notifyItemChanged(items.size() - 1);
                }
            }
        };
        if (mode == 0) {
            dataLoader.getUploadedWallpaper(userId, page, PAGE_SIZE, callback);
        } else {
            dataLoader.getLikedWallpaper(userId, page, PAGE_SIZE, callback);
        }
    }

    private void loadMore() {
        if (items.size() > 0) {
            PhotoAdItem footer = items.get(items.size() - 1);
            // failed marks a request in flight.
            if (footer.progress == 97 && footer.visible && !footer.failed) {
                footer.failed = true;
                loadData();
            }
        }
    }

    private void switchMode(int newMode) {
        if (mode == newMode) {
            return;
        }
        mode = newMode;
        adapter.setWorkOrLike(mode);
        updateTabs();
        regetData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                new LoginDialog(getActivity(), loginCallbackListener).show();
                break;
            case R.id.tv_works:
                switchMode(0);
                break;
            case R.id.tv_likes:
                switchMode(1);
                break;
            case R.id.tv_empty:
                regetData();
                break;
            default:
                break;
        }
    }

    /**
     * The Google account is registered with the server as a type "2" id; the stored user info
     * then switches the tab to the signed-in state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_GOOGLE_SIGN_IN) {
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            FlurryStats.flurryUserLogin("login_google_success");
            String photoUrl = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";
            if (progressDialog == null) {
                progressDialog = new SavePicProgressDialog(getActivity(), getString(R.string.logining));
            }
            progressDialog.show();
            dataLoader.login(account.getId(), "2", account.getDisplayName(), photoUrl, new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (isAdded()) {
                        checkUserInfo();
                    }
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getString(R.string.login_fail_desc), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (ApiException e) {
            FlurryStats.flurryUserLogin("login_google_fail");
            Toast.makeText(getActivity(), getString(task.isCanceled() ? R.string.login_cancel_desc : R.string.login_fail_desc), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posted by the uploaded-wallpaper preview when the user deletes one of their works.
     */
    public void onEventMainThread(TimestampHolder deleted) {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).progress != 97 && items.get(i).getPhotoId() == deleted.photoId) {
                items.remove(i);
                adapter.notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (dataLoader != null) {
            dataLoader.destroy();
        }
        super.onDestroy();
    }
}
