/*
 * Shows one chapter practice question at a time, plus a list of the user's earlier wrong answers,
 * and switches between the two with the begin/end button. Every load runs on a new thread that
 * calls EduDataHelper. Results come back through handler, and the message code picks the UI
 * update: 0 fills the wrong list, 1 shows a question, 2 shows the correct answer, -1 reports a
 * failure and -2 reports that there is no question. The submit button cycles through states: a
 * loaded question enables choosing, submitting sends the joined choices, and the answer reply
 * locks the choices and turns the button into a "next" that fetches the following page.
 */
package cn.brirador.edu.zxkc;

import allen.frame.ActivityHelper;
import allen.frame.AllenManager;
import allen.frame.entry.Type;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ZxkcTestEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.HtmlImageUtil.GlideImageGetter;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class ZjLxFragment extends Fragment {
    @BindView(R.id.tv_lx)
    TextView tvLx;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.btn_submit_next)
    Button btnSubmitNext;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.tv_you_choose)
    TextView tvYouChoose;
    @BindView(R.id.tv_zsd)
    TextView tvZsd;
    @BindView(R.id.tv_jx)
    TextView tvJx;
    @BindView(R.id.layout_answer)
    LinearLayoutCompat layoutAnswer;
    @BindView(R.id.tv_test_type)
    TextView tvTestType;
    @BindView(R.id.tv_complexity)
    TextView tvComplexity;
    @BindView(R.id.btn_begin_end)
    Button btnBeginEnd;
    @BindView(R.id.rv_wrong)
    RecyclerView rvWrong;
    @BindView(R.id.layout_wrong)
    LinearLayoutCompat layoutWrong;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.mater)
    MaterialRefreshLayout mater;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound
     * view fields are only usable between those two calls.
     */
    Unbinder unbinder;

    /**
     * Lists the options of the current question. The checked flag on each bean is the only record
     * of the user's selection, and submit reads it.
     */
    private CommonAdapter<ZxkcTestEntity.COptionchildBean> adapter;
    private CommonAdapter<ZxkcTestEntity> wrongAdapter;
    private ActivityHelper helper;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    /**
     * Replaced as a whole by the thread in loadWrongList before message 0 hands it to
     * wrongAdapter.
     */
    private List<ZxkcTestEntity> list = new ArrayList<>();
    private SharedPreferences shared;
    /**
     * onLineID, zjID and kcid are read from the host activity's intent in init and passed with
     * every data request.
     */
    private String onLineID = "";
    private String zjID = "";
    private String kcid = "";
    private String uid;
    /**
     * The question on screen. Only message 1 sets it, so it stays null until the first question
     * arrives; submit checks for that.
     */
    private ZxkcTestEntity zxkcTestEntity;
    /**
     * Checked option labels joined by commas, for example "A,C". It is built on submit, sent to
     * the server, and echoed back when the answer is shown.
     */
    private String userOption = "";
    private String bankID = "";
    /**
     * Passed to getMenuLx and then post-incremented, so the first load asks for page 1 and each
     * "next" asks for 2, 3 and so on.
     */
    private int page = 1;
    /**
     * True while options may be toggled. Message 1 sets it and message 2 clears it, so choices
     * freeze once the answer is displayed.
     */
    private boolean chooseing = true;
    /**
     * Set by pull-to-refresh so message 0 knows to stop the refresh animation.
     */
    private boolean isRefresh = false;

    /**
     * Created on the main thread, so handleMessage runs on the UI thread. That lets the worker
     * threads hand over results without touching views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (tvLx == null) {
                return;
            }
            switch (msg.what) {
                // A failure message must carry an object in msg.obj, because toString is called on
                // it to build the dialog text.
                case -1:
                    helper.setLoadUi(ActivityHelper.PROGRESS_STATE_FAIL, "");
                    helper.dismissProgressDialog();
                    MsgUtils.showMDMessage(getActivity(), msg.obj.toString());
                    break;
                case -2:
                    tvLx.setText("没有对应的练习题!");
                    tvTestType.setVisibility(View.GONE);
                    btnSubmitNext.setVisibility(View.GONE);
                    layoutAnswer.setVisibility(View.GONE);
                    break;
                // The worker thread has already replaced list by the time this message is handled.
                case 0://错题
                    helper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    helper.dismissProgressDialog();
                    if (isRefresh) {
                        mater.finishRefreshing();
                    }

                    wrongAdapter.setDatas(list);
                    break;
                // Hides the previous answer panel and re-enables choosing, so every new question
                // starts unanswered.
                case 1://试题
                    helper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    helper.dismissProgressDialog();
                    layoutAnswer.setVisibility(View.GONE);
                    chooseing = true;
                    zxkcTestEntity = (ZxkcTestEntity) msg.obj;
                    if (zxkcTestEntity != null) {
                        tvTestType.setText(zxkcTestEntity.getMultis());
                        // GlideImageGetter loads any images embedded in the HTML into the TextView
                        // it is given.
                        tvLx.setText(Html.fromHtml(zxkcTestEntity.getCTDetails(),
                                new GlideImageGetter(getActivity(), tvLx), null));
                        tvJx.setText(Html.fromHtml(zxkcTestEntity.getAnalysis(),
                                new GlideImageGetter(getActivity(), tvJx), null));
                        tvZsd.setText(Html.fromHtml(zxkcTestEntity.getCTKowe(),
                                new GlideImageGetter(getActivity(), tvZsd), null));
                        adapter.setDatas(zxkcTestEntity.getC_Optionchild());
                        btnSubmitNext.setText(R.string.submit);
                    } else {
                        tvLx.setText("没有对应的练习题!");
                        tvTestType.setVisibility(View.GONE);
                        btnSubmitNext.setVisibility(View.GONE);
                    }
                    break;
                // msg.obj is cast to Type, and its remark is shown as the correct answer next to
                // the user's own choice.
                case 2://答案
                    helper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    helper.dismissProgressDialog();
                    layoutAnswer.setVisibility(View.VISIBLE);
                    chooseing = false;
                    Type type = (Type) msg.obj;
                    tvAnswer.setText("答案:" + type.getRemark());
                    tvYouChoose.setText("你选择:" + userOption);

                    btnSubmitNext.setText("下一题");
                    break;
            }
        }
    };

    public static ZjLxFragment getInstance() {
        ZjLxFragment testFragment = new ZjLxFragment();
        return testFragment;
    }

    public ZjLxFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_zj_lx, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helper = new ActivityHelper(getActivity(), view);
        Logger.e("fragment", "onViewCreated");
        shared = AllenManager.getInstance().getStoragePreference();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutCompat.VERTICAL
                , false);
        recyclerview.setLayoutManager(layoutManager);
        rvWrong.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutCompat.VERTICAL,
                false));
        // init must run before addEvent, because addEvent registers a listener on the adapter that
        // init creates.
        init(view);
        addEvent(view);
    }

    private void init(View view) {
        // getStringExtra returns null when an extra is absent, and that null is then passed to the
        // data calls.
        onLineID = getActivity().getIntent().getStringExtra("OnLineID");
        zjID = getActivity().getIntent().getStringExtra("zjID");
        kcid = getActivity().getIntent().getStringExtra("kcID");
        uid = helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        // The two loads start threads before the adapters exist. This works because their results
        // are posted to the main looper, which only processes them after onViewCreated returns.
        loadWrongList();
        loadData();
        initAdapter();
    }

    private void initAdapter() {
        wrongAdapter = new CommonAdapter<ZxkcTestEntity>(getContext(), R.layout.ctj_item_layout) {
            @Override
            public void convert(ViewHolder holder, ZxkcTestEntity zxkcTestEntity, int position) {
                holder.setText(R.id.tv_test_type, zxkcTestEntity.getMultis());
                holder.setText(R.id.tv_complexity, zxkcTestEntity.getCTHard());
                // Maps the difficulty text to a border and text colour. Any other value sets
                // neither one.
                if (zxkcTestEntity.getCTHard().equals("简单")) {
                    holder.setBackgroundRes(R.id.tv_complexity, R.drawable
                            .shape_view_border_bg2);
                    holder.setTextColorRes(R.id.tv_complexity, R.color.text_blue_color2);
                } else if (zxkcTestEntity.getCTHard().equals("一般")) {
                    holder.setBackgroundRes(R.id.tv_complexity, R.drawable
                            .shape_view_border_bg3);
                    holder.setTextColorRes(R.id.tv_complexity, R.color.text_oragnge_color);
                } else if (zxkcTestEntity.getCTHard().equals("困难")) {
                    holder.setBackgroundRes(R.id.tv_complexity, R.drawable
                            .shape_view_border_bg4);
                    holder.setTextColorRes(R.id.tv_complexity, R.color.text_red_color2);
                }
                holder.setText(R.id.tv_tg, Html.fromHtml(zxkcTestEntity
                        .getCTDetails(), new GlideImageGetter(getContext(), ((TextView) holder
                        .getView(R.id.tv_tg))), null));
                // The correct answer comes from getCIDs, the user's choice from getCoption, and
                // tv_date is filled from getCQIDs.
                holder.setText(R.id.tv_answer, "答案:" + zxkcTestEntity.getCIDs());
                holder.setText(R.id.tv_you_choose, "你选择:" + zxkcTestEntity.getCoption());
                holder.setText(R.id.tv_date, zxkcTestEntity.getCQIDs());
            }
        };

        rvWrong.setAdapter(wrongAdapter);

        adapter = new CommonAdapter<ZxkcTestEntity.COptionchildBean>(getContext(), R.layout.zxkc_option_item_layout) {
            @Override
            public void convert(ViewHolder holder, ZxkcTestEntity.COptionchildBean cOptionchildBean, int position) {
                TextView tv = (TextView) holder.getView(R.id.tv_test_option_info);
                CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_test_choose);
                // Sets the checkbox from the bean on every bind, so recycled rows always match the
                // stored selection.
                checkBox.setChecked(cOptionchildBean.isChecked());
                holder.setText(R.id.tv_test_option, cOptionchildBean.getCOPtion());
                tv.setText(Html.fromHtml(cOptionchildBean
                                .getCOContent()
                        , new GlideImageGetter(getContext(), tv), null));
            }
        };
        recyclerview.setAdapter(adapter);
    }

    private void loadWrongList() {
        new Thread() {
            @Override
            public void run() {
                // Runs off the main thread and only hands the new list to the UI through message
                // 0.
                list = dataHelper.getWrongList(onLineID, zjID, uid);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    private void loadData() {
        final int loadPage = page++;
        new Thread() {
            @Override
            public void run() {
                // page++ runs on the main thread before the worker starts, so each call advances the page exactly once.
                dataHelper.getMenuLx(handler, onLineID, zjID, kcid, loadPage);
            }
        }.start();
    }

    /**
     * Pull-to-refresh reloads only the wrong-answer list. Load-more does nothing.
     */
    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            isRefresh = true;
            loadWrongList();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        }
    };

    private CommonAdapter.OnItemClickListener onItemClickListener = new CommonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            // Taps are ignored after submission and before any question has loaded, so
            // zxkcTestEntity is non-null whenever this body runs.
            if (chooseing) {
                ZxkcTestEntity.COptionchildBean childBean =
                        zxkcTestEntity.getC_Optionchild().get(position);
                // For a single-choice question, every option is cleared first, so the toggle
                // always sets the tapped one. Tapping B after A leaves only B checked, and tapping
                // an option that is already checked leaves it checked. For other question types,
                // each tap simply flips that option.
                if (zxkcTestEntity.getMultis().equals("单选")) {
                    for (ZxkcTestEntity.COptionchildBean c : zxkcTestEntity.getC_Optionchild()) {
                        c.setChecked(false);
                    }
                    childBean.setChecked(!childBean.isChecked());
                } else {
                    childBean.setChecked(!childBean.isChecked());
                }
                // Passes the same list back so the rows redraw with the new checked flags.
                adapter.setDatas(zxkcTestEntity.getC_Optionchild());

            }
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    };

    private void addEvent(View view) {
        // Needs adapter to be non-null, which initAdapter guarantees when it runs first.
        adapter.setOnItemClickListener(onItemClickListener);
        mater.setMaterialRefreshListener(refreshListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    /**
     * 提交答案
     */
    private void subimt() {
        new Thread() {
            @Override
            public void run() {
                // The reply goes to handler, which updates the answer panel on the main thread.
                dataHelper.getTestIsYes(handler, onLineID, userOption, bankID, uid);
            }
        }.start();
    }

    /**
     * 记录学习日志
     */
    private void studyVlog(String type, String fid) {
        new Thread() {
            @Override
            public void run() {
                // Sends the activity, chapter and user ids with the given type and fid, and any
                // reply goes to handler.
                dataHelper.addStudyVlog(handler, onLineID, zjID, type, uid, fid);
            }
        }.start();
    }

    @OnClick({R.id.btn_submit_next, R.id.btn_begin_end})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_next:
                // The state is read from the button's label. Any text other than "提交" means an
                // answer has been shown, so the click loads the next question instead.
                if (btnSubmitNext.getText().toString().equals("提交")) {
                    if (zxkcTestEntity != null) {
                        bankID = zxkcTestEntity.getID();
                        userOption = "";
                        // Gathers the checked options in list order. For example, if A and C are
                        // checked, userOption becomes "A,C,".
                        for (ZxkcTestEntity.COptionchildBean c : zxkcTestEntity.getC_Optionchild()) {
                            if (c.isChecked()) {
                                userOption += c.getCOPtion() + ",";
                            }
                        }
                        // Stops when nothing is checked, so an empty answer is never sent.
                        if (StringUtils.empty(userOption)) {
                            MsgUtils.showMDMessage(getContext(), "你还没有选择答案!");
                            return;
                        }
                        // Drops the trailing comma, so "A,C," becomes "A,C".
                        userOption = userOption.substring(0, userOption.lastIndexOf(","));
                        helper.showProgressDialog("");
                        subimt();
                    } else {
                        MsgUtils.showMDMessage(getContext(), "练习题有误!");
                    }
                } else {
                    loadData();
                }
                break;
            case R.id.btn_begin_end:
                // Toggles between the wrong-answer list and the question view. Only the start
                // direction records a study log, with type "8" and an empty fid.
                if (btnBeginEnd.getText().toString().equals("开始练习")) {
                    btnBeginEnd.setText(R.string.end_answer);
                    layoutWrong.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    studyVlog("8", "");
                } else {
                    btnBeginEnd.setText(R.string.begin_answer);
                    layoutWrong.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
                break;
        }
    }
}
