/*
 * Shows who belongs to a thing as a sectioned list: a creator header, the creator row, an
 * administrator header, the administrator rows, an ordinary-member header, then the member rows.
 * getItem maps each row position onto mCreateList, manageList or memberList, and getItemViewType
 * picks out header rows with the same position arithmetic. Each member row holds a SwipeView whose
 * revealed panel posts a delete request. On success the entry is removed from the adapter's list
 * and the hosting MemberListActivity redraws. The opened-swipe set is shared with the swipe
 * listener, which lets closeAll shut every open row.
 */
package com.free.shishi.adapter.shishi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.shishi.detail.MemberListActivity;
import com.free.shishi.db.dao.TMessageDao;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.SwipeView;
import com.loopj.android.http.RequestParams;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MemberListAdapter extends ShishiBaseAdapter<ShishiHeaderDetailed> {

    /**
     * Creator rows; only the first entry is shown, at position 1. It must be set through
     * setCreateShishi before position 1 is bound, because getItem reads its size.
     */
    private List<ShishiHeaderDetailed> mCreateList;
    /**
     * Role of the viewing user as a string: "1" may delete anyone, "2" may delete only members
     * whose thingsRole is not "2", and any other value, null included, may delete no one.
     */
    private String mCurrentPersonStateus;
    private ShishiHeaderDetailed shiShiMol;

    /**
     * Swipe rows that are currently open: added in onOpened, removed in onClosed and emptied by
     * closeAll.
     */
    private   Set<SwipeView> openedSwipeViews = new HashSet<>();
    /**
     * One listener instance is shared by every member row.
     */
    private   SwipeView.OnSwipeListener onSwipeListener;
    /**
     * Administrators, shown from position 3; its size fixes where the ordinary-member header and
     * the member rows begin.
     */
    private List<ShishiHeaderDetailed> manageList;
    /**
     * Ordinary members, shown after the ordinary-member header.
     */
    private List<ShishiHeaderDetailed> memberList;

    public MemberListAdapter(Context context, List<ShishiHeaderDetailed> manageList, List<ShishiHeaderDetailed> memberList,
            List<ShishiHeaderDetailed> parseJsonToList) {
        // The combined list becomes the superclass's list; getCount sizes it and a delete removes
        // from it.
        super(context, parseJsonToList);
        onSwipeListener = new SwipeView.OnSwipeListener() {

            @Override
            public void onStartOpen(SwipeView deletableView) {
                Logs.e("itcast", "onStartOpen");
                // Every open row is closed as soon as another starts opening, so a newly opened
                // row does not stay open alongside an older one.
                closeAll();
            }

            @Override
            public void onStartClosed(SwipeView deletableView) {
                Logs.e("itcast", "onStartClosed");
            }

            @Override
            public void onOpened(SwipeView deletableView) {
                // A row is recorded only once it is fully open, so closeAll can close it later.
                openedSwipeViews.add((SwipeView) deletableView);
                Logs.e("itcast", "onOpened");
            }

            @Override
            public void onDraging(SwipeView deletableView) {
                Logs.e("itcast", "onDraging");
            }

            @Override
            public void onClosed(SwipeView deletableView) {
                openedSwipeViews.remove((SwipeView) deletableView);
                Logs.e("itcast", "onClosed");
            }
        };
        this.manageList = manageList;
        this.memberList = memberList;
        Logs.e("全部数据=" + parseJsonToList + "管路=" + manageList + "员工=" + memberList);
    }

    @Override
    public int getCount() {
        // Three rows are added for the creator, administrator and member headers. The count
        // matches the layout only when list holds the creator plus every administrator and member.
        return list.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // With two administrators, headers sit at 0, 2 and 5 (3 + 2), and every other position is
        // a person row of type 1.
        if (position == 0 || position == 3 + manageList.size() || position == 2) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public ShishiHeaderDetailed getItem(int position) {
        ShishiHeaderDetailed shiShiMol = null;
        // Header positions return null. With two administrators, position 1 is the creator,
        // positions 3 and 4 map to manageList indexes 0 and 1, and position 6 maps to memberList
        // index 6 - (4 + 2) = 0. Position 1 also returns null when mCreateList is empty.
        if (position == 0 || position == 2 || position == 3 + manageList.size()) {
            shiShiMol = null;
        } else if (position == 1 && mCreateList.size() > 0) {
            shiShiMol = mCreateList.get(0);
        } else if (position > 2 && position < 3 + manageList.size()) {
            shiShiMol = manageList.get(position - 3);
        } else if (position > 3 + manageList.size()) {
            int p = position - (4 + manageList.size());
            shiShiMol = memberList.get(p);
        }
        return shiShiMol;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, header (0) and person (1), matching getItemViewType, so the list
        // recycles rows only within the same type.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int itemType = getItemViewType(position);
        
        switch (itemType) {
        case 0: // 显示某个类型
            // Header rows are inflated anew on each call; convertView is not reused for them.
            view = View.inflate(mContext, R.layout.item_user_type, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_type);
            if (position == 0) {
                tv.setText("创建者");
            } else if (position == 2) {
                tv.setText("管理员");
            } else if (position == 3 + manageList.size()) {
                tv.setText("普通成员");
            }

            break;

        case 1: // 显示某个成员

            // When getItem returns null, nothing is bound and convertView is returned as given.
            final ShishiHeaderDetailed shiShiMol = getItem(position);
            if (shiShiMol != null) {
                final String nickName = shiShiMol.getuNickName();   
                if (position == 1) {
                    // The creator row has its own layout, which is inflated on every call without
                    // a holder.
                    view = View.inflate(mContext, R.layout.shishi_create_member_list, null);

                    ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                    TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                    TextView tv_title_content = (TextView) view.findViewById(R.id.tv_title_content);

                    tv_title.setText(nickName);
                    tv_title_content.setText(StringUtils.isStrongEmpty(shiShiMol.getDepartment()) ? mContext.getString(R.string.have_null)
                            : shiShiMol.getDepartment());
                    ImageLoaderHelper.displayImage(iv_icon, shiShiMol.getuIcon());

                } else {
                    ViewHolder holder;
                    // A recycled view that is null or a LinearLayout is rebuilt from
                    // item_memberlist. Any other recycled view is taken to carry this ViewHolder
                    // in its tag.
                    if (convertView instanceof LinearLayout || convertView == null) {
                        // 创建复用数据
                        view = View.inflate(mContext, R.layout.item_memberlist, null);

                        holder = new ViewHolder();
                        holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                        holder.sv = (SwipeView) view.findViewById(R.id.swipeview);
                        holder.ll = (LinearLayout) view.findViewById(R.id.ll);
                        holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                        holder.tv_title_content = (TextView) view.findViewById(R.id.tv_title_content);
                        view.setTag(holder);
                    } else {
                        // 拿到缓存的数据
                        holder = (ViewHolder) convertView.getTag();
                    }

                    // Setting the listener on every bind attaches the shared listener to recycled
                    // swipe rows as well.
                    holder.sv.setOnSwipeListener(onSwipeListener);

                    // The click listener is recreated on each bind, so it captures this row's
                    // position and item and not those of the row the view showed before.
                    holder.ll.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 删除逻辑
                            if (!"1".equals(mCurrentPersonStateus)) {
                                if (!"2".equals(mCurrentPersonStateus)) {
                                    ToastHelper.showToast(mContext, "普通成员不能进行删除操作!");
                                    return;
                                } else if (TextUtils.equals(getItem(position).getThingsRole(), "2")) {
                                    ToastHelper.showToast(mContext, "管理员不能删除管理员!");
                                    return;
                                }

                            }

                            // The request names the member by userUuid and the thing by
                            // thingsUuid, both taken from the item bound to this row.
                            RequestParams params = new RequestParams();
                            params.put("thingsUuid", shiShiMol.getThingsUuid());
                            params.put("userUuid", shiShiMol.getUserUuid());

                            Logs.e("params=" + params);
                            // mContext must be a BaseActivity here, because this cast runs outside
                            // the try block below.
                            HttpClient.post(URL.BASEURL + "/thing/deleteMembers", params, (BaseActivity) mContext, new HttpHelper.HttpListener<ResponseResult>() {

                                @Override
                                public void handMessage(ResponseResult obj) {
                                    if (obj != null) {
                                        if ("0".equals(obj.getCode())) {
                                            try {
                                                ToastHelper.showToast(mContext, "删除成功!");
                                                 
                                                Logs.e("删除点击的对象索引="+position);
                                                // The item is removed by object from the combined
                                                // list only; manageList and memberList are not
                                                // changed here.
                                                list.remove(shiShiMol);
                                               
                                                String phone = shiShiMol.getUserUuid();
                                                TMessageDao.deleteTheMsg(phone, null);
                                                
                                                MemberListActivity activity = (MemberListActivity) mContext;
                                                // The activity receives the shortened list to
                                                // redraw. A ClassCastException, thrown when mContext
                                                // is not a MemberListActivity, is caught and printed
                                                // below.
                                                activity.updateView(list);
                                                
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // A code other than "0" shows the server's message; a
                                            // null response is ignored without feedback.
                                            ToastHelper.shortShow(((BaseActivity) mContext), obj.getMsg());
                                        }
                                    }
                                }

                            });

                        }

                    });

                    holder.tv_title.setText(nickName);
                    holder.tv_title_content.setText(StringUtils.isStrongEmpty(shiShiMol.getDepartment()) ? mContext.getString(R.string.have_null)
                            : shiShiMol.getDepartment());
                    ImageLoaderHelper.displayImage(holder.iv_icon, shiShiMol.getuIcon());
                }
            }
            break;
        }

        return view;
    }

    static class ViewHolder {
        public ImageView iv_icon;
        public SwipeView sv;
        public LinearLayout ll;
        public TextView tv_title;
        public TextView tv_title_content;
    }

    protected void removeNetApi(ShishiHeaderDetailed msg, int position) {

 
    }

    public void closeAll() {
        Logs.e("itcast", "closeAll.size=" + openedSwipeViews.size());
        // Each open row is told to close, then the set is cleared in one step without waiting for
        // each onClosed callback.
        Iterator<SwipeView> iterator = openedSwipeViews.iterator();
        while (iterator.hasNext()) {
            SwipeView s = iterator.next();
            s.close();
        }
        openedSwipeViews.clear();
    }

 
    /**
     * Replaces the creator list read for position 1; call it before the list is shown.
     */
    public void setCreateShishi(List<ShishiHeaderDetailed> createList) {
        this.mCreateList = createList;
    }

    /**
     * 设置当前用户的状态
     * */
    public void setCurrentStatus(String currentPersonStateus) {
        this.mCurrentPersonStateus = currentPersonStateus;
    }
}
