/*
 * Shows a paged, pull-to-refresh list of system messages and opens a screen for the message that
 * is tapped. Pages are requested from SystemmessagePresenter by number and appended to
 * mMessageList, which the SystemAdapter reads directly. onResume and pull-to-refresh restart at
 * page 1, load-more advances mPage, and getErrorInfo steps it back. Tapping an unread message asks
 * the presenter to mark it read, and navigation continues in onReadMessageSuccess; a read message
 * navigates at once, by url first and then by type. View fields are bound in onCreateView and
 * nulled in onDestroyView, so the result handlers check them before touching views.
 */
package cn.seldenor.elhcsfc.client.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseFragment;
import cn.seldenor.elhcsfc.client.apublic.common.listener.OnItemClickListener;
import cn.seldenor.elhcsfc.client.apublic.common.listener.OndeleteItemClickListener;
import cn.seldenor.elhcsfc.client.apublic.model.entity.MessagessBean;
import cn.seldenor.elhcsfc.client.apublic.utils.StringUtils;
import cn.seldenor.elhcsfc.client.presenter.SystemmessagePresenter;
import cn.seldenor.elhcsfc.client.ui.activity.AboutAty;
import cn.seldenor.elhcsfc.client.ui.activity.MessageDetailedAty;
import cn.seldenor.elhcsfc.client.ui.activity.MyMessageAty;
import cn.seldenor.yueyun.ridesharing.adapter.SystemAdapter;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.InviteDriverActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 系统消息
 */
public class SystemMessageFragment extends BaseFragment<SystemMessageFragment, SystemmessagePresenter, MyMessageAty> {

    @Bind(R.id.rv_order)
    RecyclerView rvOrder;
    @Bind(R.id.mrl_refresh)
    MaterialRefreshLayout mrlRefresh;
    @Bind(R.id.tv_nodata)
    TextView tv_nodata;
    /**
     * Number of the page most recently requested, starting at 1; finishRefresh also reads it to
     * decide which indicator to stop.
     */
    private int mPage = 1;
    /**
     * Holds every page loaded so far. The adapter is built on this same list instance, so it is
     * cleared and appended in place; only a new view gets a new list, and with it a new adapter.
     */
    private List<MessagessBean.DataBean.MessagesBean> mMessageList;
    /**
     * Stays null until the first page arrives after the view is created; onMessageSuccess uses
     * that null to decide between building the adapter and notifying it.
     */
    private SystemAdapter mAdapter;
    /**
     * Shared by the type 4, 5 and 46 branches of both click paths, which assign it before starting
     * the route screen; the other branches declare a local Intent instead.
     */
    Intent intent;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_systemmessage;
    }

    @Override
    protected SystemmessagePresenter initPresenter() {
        return new SystemmessagePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // A fresh list and a null adapter go with each new view, so the first response after a
        // recreated view attaches a new adapter to the new RecyclerView rather than keeping one
        // tied to the old view.
        mMessageList = new ArrayList<>();
        mAdapter = null;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume throws away every loaded page and requests page 1 again, so the list is
        // rebuilt from the start and does not keep pages from before the fragment left the screen.
        mMessageList.clear();
        mPage = 1;
        mPresenter.Systemmessage(mPage);
    }

    @Override
    protected void initData() {
        super.initData();
        // Pull-down restarts from page 1 and pull-up asks for the next page; both send their
        // request through the same presenter call.
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The list is cleared before the request, so the page 1 response is appended to an
                // empty list; without the clear, page 1 would appear after the pages already
                // shown.
                mPage = 1;
                mMessageList.clear();
                mPresenter.Systemmessage(mPage);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page advances only when something is already loaded. For example, with 20
                // messages and mPage 1, load-more requests page 2, but with an empty list it asks
                // for page 1 again.
                if (mMessageList.size() > 0) {
                    mPage++;
                }
                mPresenter.Systemmessage(mPage);
            }
        });
    }

    private void finishRefresh() {
        // The views are nulled by unbind in onDestroyView, so a response that arrives after that
        // must not touch the refresh layout.
        if (mrlRefresh != null) {
            // Page 1 means an initial load, a resume or a pull-down, so the refresh indicator is
            // stopped; any higher page came from a pull-up, so the load-more indicator is stopped.
            if (mPage == 1) {
                mrlRefresh.finishRefresh();
            } else {
                mrlRefresh.finishRefreshLoadMore();
            }
        }
    }

    /**
     * Called on a failed request. It stops the indicator, leaves the list unchanged and steps a
     * failed load-more's page back, so the next load-more asks for that page again.
     */
    public void getErrorInfo() {
        // The indicator is stopped before the decrement, so it still sees the failed page number.
        // For example, a failure on page 3 stops load-more and leaves mPage at 2.
        finishRefresh();
        if (mPage > 1) {
            mPage--;
        }
    }

    /**
     * Appends one page of results. A null page appends nothing, but it still updates the empty
     * view, and load-more stays enabled only while the response's more flag is non-zero. A page
     * that arrives after the views were unbound is dropped; the next resume loads page 1 again.
     */
    public void onMessageSuccess(MessagessBean.DataBean dataBean) {
        // The indicator is stopped even for a page that is then dropped; finishRefresh itself
        // handles views that are already unbound.
        finishRefresh();
        if (rvOrder == null) {
            return;
        }
        if (dataBean != null) {
            // The page is appended after the pages already held, so the order on screen follows
            // the order of the requests.
            mMessageList.addAll(dataBean.getMessages());
        }
        // The empty text and the list are toggled together on every response. For example, a first
        // page with no messages shows tv_nodata and hides rvOrder, and any later non-empty page
        // reverses that.
        if (mMessageList.size() > 0) {
            tv_nodata.setVisibility(View.GONE);
            rvOrder.setVisibility(View.VISIBLE);
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
            rvOrder.setVisibility(View.GONE);
        }
        // The adapter and its listeners are set up only on the first response. Later responses
        // just notify the existing adapter, which reads mMessageList directly.
        if (mAdapter == null) {
            mAdapter = new SystemAdapter(getActivity(), mMessageList);
            // The layout manager is set only together with a new adapter, that is, once for each
            // view.
            rvOrder.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvOrder.setAdapter(mAdapter);
            mAdapter.setOnHomeMessage(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // An unread message is only sent to the presenter with its position and
                    // fields. A read one opens AboutAty when it has a url, and MessageDetailedAty
                    // otherwise; this listener never routes by type.
                    int is_readed = mMessageList.get(position).getIs_readed();
                    if (is_readed == 0) {
                        mPresenter.readmessage(position, mMessageList.get(position).getId(), mMessageList.get(position).getContent(),
                                mMessageList.get(position).getCreated_at(), mMessageList.get(position).getType());
                    } else {
                        // The url is checked before anything else, so a read message with a url
                        // always opens AboutAty with type 200.
                        if (!StringUtils.isEmpty(mMessageList.get(position).getUrl())) {
                            Intent intent = new Intent(getActivity(), AboutAty.class);
                            intent.putExtra("url", mMessageList.get(position).getUrl());
                            intent.putExtra("type", 200);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), MessageDetailedAty.class);
                            intent.putExtra("content", mMessageList.get(position).getContent());
                            intent.putExtra("time", mMessageList.get(position).getCreated_at());
                            intent.putExtra("imageurl", mMessageList.get(position).getImgurl());
                            startActivity(intent);
                        }
                    }
                }
            });
            mAdapter.setOnSystemMessage(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The same read check as the listener above, but a read message without a url
                    // is routed by its type, with the branches matching those in
                    // onReadMessageSuccess.
                    MessagessBean.DataBean.MessagesBean messagesBean = mMessageList.get(position);
                    int is_readed = messagesBean.getIs_readed();  //0 未读  1 已读
                    if (is_readed == 0) {
                        mPresenter.readmessage(position, messagesBean.getId(), messagesBean.getContent(), messagesBean.getCreated_at(),
                                messagesBean.getType());
                    } else {
                        if (!StringUtils.isEmpty(messagesBean.getUrl())) {
                            Intent intent = new Intent(getActivity(), AboutAty.class);
                            intent.putExtra("url", messagesBean.getUrl());
                            intent.putExtra("type", 200);
                            startActivity(intent);
                        } else {
                            // A read message with no url and a type other than 4, 5 or 46 opens
                            // MessageDetailedAty, as onReadMessageSuccess does.
                            if (messagesBean.getType() == 4) {
                                // The stroke info decides the target: is_order 0 opens the
                                // passenger route detail with a converted stroke bean, and any
                                // other value opens the driver route detail.
                                MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean = messagesBean.getStroke_info();
                                if (bean.getIs_order() == 0) {
                                    FellowtravelerBean.DataBean.StrokeBean strokeBean = toStrokeBean(bean);
                                    intent = new Intent(getActivity(), PassengerRouteDetailedAty.class);
                                    intent.putExtra("stroke", strokeBean);
                                    intent.putExtra("from", "ckMain");
                                } else {
                                    intent = new Intent(getActivity(), DriverRouteDatailedAty.class);
                                }
                                // Both targets of type 4 receive sj_stroke_id under the key
                                // driver_store_id.
                                intent.putExtra("driver_store_id", bean.getSj_stroke_id());
                                getActivity().startActivity(intent);
                                // The host activity is finished after the route screen starts, so
                                // leaving that screen does not return to this list.
                                getActivity().finish();
                            } else if (messagesBean.getType() == 5) {
                                // Type 5 follows the type 4 pattern with from set to nearby, but
                                // no driver_store_id extra is put.
                                MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean = messagesBean.getStroke_info();
                                if (bean.getIs_order() == 0) {
                                    FellowtravelerBean.DataBean.StrokeBean strokeBean = toStrokeBean(bean);
                                    intent = new Intent(getActivity(), PassengerRouteDetailedAty.class);
                                    intent.putExtra("stroke", strokeBean);
                                    intent.putExtra("from", "nearby");
                                } else {
                                    intent = new Intent(getActivity(), DriverRouteDatailedAty.class);
                                }
                                getActivity().startActivity(intent);
                                getActivity().finish();
                            } else if (messagesBean.getType() == 46) {
                                // Type 46 opens InviteDriverActivity for is_order 0, with from set
                                // to sjMain, and both targets get ck_stroke_id as driver_store_id.
                                MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean = messagesBean.getStroke_info();
                                if (bean.getIs_order() == 0) {
                                    FellowtravelerBean.DataBean.StrokeBean strokeBean = toStrokeBean(bean);
                                    intent = new Intent(getActivity(), InviteDriverActivity.class);
                                    intent.putExtra("stroke", strokeBean);
                                    intent.putExtra("from", "sjMain");
                                } else {
                                    intent = new Intent(getActivity(), DriverRouteDatailedAty.class);
                                }
                                intent.putExtra("driver_store_id", bean.getCk_stroke_id());
                                getActivity().startActivity(intent);
                                getActivity().finish();
                            } else {
                                Intent intent = new Intent(getActivity(), MessageDetailedAty.class);
                                intent.putExtra("content", messagesBean.getContent());
                                intent.putExtra("time", messagesBean.getCreated_at());
                                intent.putExtra("imageurl", messagesBean.getImgurl());
                                startActivity(intent);
                            }
                        }
                    }
                }
            });

            // 删除消息
            mAdapter.setOnSystemDelete(new OndeleteItemClickListener() {
                @Override
                public void onItemClick(int messageid, int position) {
                    // The item stays in mMessageList until the presenter reports success through
                    // deleteMessageSuccess.
                    mPresenter.deleteMessage(messageid, position);
                }
            });
            // 删除消息
            mAdapter.setOnHomeDelete(new OndeleteItemClickListener() {
                @Override
                public void onItemClick(int messageid, int position) {
                    // Same as the system delete: the row stays until deleteMessageSuccess removes
                    // it by position.
                    mPresenter.deleteMessage(messageid, position);
                }
            });
        } else {
            // The adapter holds this same list, so one notify shows every item appended or removed
            // since the last draw.
            mAdapter.notifyDataSetChanged();
        }
        // 加载更多
        mrlRefresh.setLoadMore(dataBean != null && dataBean.getMore() != 0);
    }


    /**
     * Copies the message's stroke info field by field into the stroke bean that the route screens
     * take as the stroke extra. Only order_num changes type, from number to text; all other values
     * are copied as they are.
     */
    private FellowtravelerBean.DataBean.StrokeBean toStrokeBean(MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean) {
        FellowtravelerBean.DataBean.StrokeBean strokeBean = new FellowtravelerBean.DataBean.StrokeBean();
        strokeBean.setMobile(bean.getMobile());
        strokeBean.setDecade(bean.getDecade());
        strokeBean.setGender(bean.getGender());
        strokeBean.setOrigin_lon(bean.getOrigin_lon());
        strokeBean.setOrigin(bean.getOrigin());
        strokeBean.setDestination(bean.getDestination());
        strokeBean.setIs_transregional(bean.getIs_transregional());
        strokeBean.setCreated_at(bean.getCreated_at());
        strokeBean.setRemark(bean.getRemark());
        strokeBean.setThank_fee(bean.getThank_fee());
        strokeBean.setPrice(bean.getPrice());
        strokeBean.setSimilarity(bean.getSimilarity());
        strokeBean.setNickname(bean.getNickname());
        strokeBean.setDestination_lat(bean.getDestination_lat());
        strokeBean.setId(bean.getId());
        strokeBean.setCredit(bean.getCredit());
        strokeBean.setCar_id(bean.getCar_id());
        strokeBean.setCar_color(bean.getCar_color());
        strokeBean.setCar_version(bean.getCar_version());
        strokeBean.setSeat_num(bean.getSeat_num());
        strokeBean.setOrigin_district(bean.getOrigin_district());
        strokeBean.setDestination_distance(bean.getDestination_distance());
        strokeBean.setAvatar(bean.getAvatar());
        strokeBean.setDestination_lon(bean.getDestination_lon());
        strokeBean.setDestination_city(bean.getDestination_city());
        strokeBean.setIs_pooling(bean.getIs_pooling());
        strokeBean.setOrigin_lat(bean.getOrigin_lat());
        strokeBean.setStart_time(bean.getStart_time());
        strokeBean.setOrigin_city(bean.getOrigin_city());
        strokeBean.setService_type(bean.getService_type());
        strokeBean.setUser_id(bean.getUser_id());
        strokeBean.setDestination_district(bean.getDestination_district());
        strokeBean.setLatest_time(bean.getLatest_time());
        strokeBean.setOrigin_distance(bean.getOrigin_distance());
        // Concatenation with an empty string turns the number into its decimal text, so for
        // example 12 becomes "12".
        strokeBean.setOrder_num(bean.getOrder_num() + "");
        return strokeBean;
    }

    /**
     * 已读 获取已读点击的位置
     *
     * @param position
     * @param content
     * @param time
     * @param type
     */
    public void onReadMessageSuccess(int position, String content, long time, int type) {
        // Runs after readmessage succeeds. position must still point at the same entry of
        // mMessageList that was clicked.
        if (!StringUtils.isEmpty(mMessageList.get(position).getUrl())) {
            // The url is checked before the type, just as in the click handlers for read messages,
            // so a message with a url opens AboutAty whatever its type.
            Intent intent = new Intent(getActivity(), AboutAty.class);
            intent.putExtra("url", mMessageList.get(position).getUrl());
            intent.putExtra("type", 200);
            startActivity(intent);
        } else {
            // The branch is chosen by the type argument, but the stroke info for it is read again
            // from mMessageList at position.
            if (type == 4) {
                MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean = mMessageList.get(position).getStroke_info();
                if (bean.getIs_order() == 0) {
                    FellowtravelerBean.DataBean.StrokeBean strokeBean = toStrokeBean(bean);
                    intent = new Intent(getActivity(), PassengerRouteDetailedAty.class);
                    intent.putExtra("stroke", strokeBean);
                    intent.putExtra("from", "ckMain");
                } else {
                    intent = new Intent(getActivity(), DriverRouteDatailedAty.class);
                }
                intent.putExtra("driver_store_id", bean.getSj_stroke_id());
                getActivity().startActivity(intent);
                getActivity().finish();
            } else if (type == 5) {
                MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean = mMessageList.get(position).getStroke_info();
                Log.i("SystemMessageFragment", "========getIs_order2==: " + bean.getIs_order());
                if (bean.getIs_order() == 0) {
                    FellowtravelerBean.DataBean.StrokeBean strokeBean = toStrokeBean(bean);
                    intent = new Intent(getActivity(), PassengerRouteDetailedAty.class);
                    intent.putExtra("stroke", strokeBean);
                    intent.putExtra("from", "nearby");
                } else {
                    intent = new Intent(getActivity(), DriverRouteDatailedAty.class);
                }
                getActivity().startActivity(intent);
                getActivity().finish();
            } else if (type == 46) {
                MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean = mMessageList.get(position).getStroke_info();
                if (bean.getIs_order() == 0) {
                    FellowtravelerBean.DataBean.StrokeBean strokeBean = toStrokeBean(bean);
                    intent = new Intent(getActivity(), InviteDriverActivity.class);
                    intent.putExtra("stroke", strokeBean);
                    intent.putExtra("from", "sjMain");
                } else {
                    // Here a type 46 message with non-zero is_order opens StrokeDetailActivity,
                    // still with ck_stroke_id as driver_store_id.
                    intent = new Intent(getActivity(), StrokeDetailActivity.class);
                }
                intent.putExtra("driver_store_id", bean.getCk_stroke_id());
                getActivity().startActivity(intent);
                getActivity().finish();
            } else {
                // Content and time come from the arguments passed through the presenter, while the
                // image url is read from the list entry.
                Intent intent = new Intent(getActivity(), MessageDetailedAty.class);
                intent.putExtra("content", content);
                intent.putExtra("time", time);
                intent.putExtra("imageurl", mMessageList.get(position).getImgurl());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls rvOrder, mrlRefresh and tv_nodata; this is why finishRefresh and
        // onMessageSuccess check for null before using them.
        ButterKnife.unbind(this);
    }

    /**
     * 删除消息成功
     *
     * @param position
     */
    public void deleteMessageSuccess(int position) {
        // position is the adapter index given when delete was tapped and handed back through the
        // presenter. The whole list is then redrawn, so the rows after it move up by one.
        mMessageList.remove(position);
        mAdapter.notifyDataSetChanged();
    }
}
