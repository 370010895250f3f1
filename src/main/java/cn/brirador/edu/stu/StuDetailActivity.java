/*
 * Shows one study-circle post with its author, text, images, attachments and a paged comment list,
 * and lets the user like it, comment on it, reply to comments or delete their own. Each server
 * call runs on a fresh background thread. The thread stores its result in a field (entry, fjs or
 * sublist), or hands the handler to EduDataHelper, and then the handler applies the result on the
 * UI thread according to the message code. initUI and both refresh paths start the same three
 * loads: detail, attachments and comments. The page and isRefresh fields tell the handler whether
 * a returned comment batch replaces the list or extends it.
 */
package cn.brirador.edu.stu;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.entry.Type;
import allen.frame.tools.AppDialog;
import allen.frame.tools.DateUtils;
import allen.frame.tools.FileIntent;
import allen.frame.tools.FileUtils;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.tools.UpdateInterface;
import allen.frame.widget.CircleImageView;
import allen.frame.widget.GoodView;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;
import allen.frame.widget.NineGridImageView;
import allen.frame.widget.NineGridImageViewAdapter;
import allen.frame.widget.XListView;
import allen.player.AllenNewPlayerActivity;
import allen.player.info.VideoInfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.PlAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.Comment;
import cn.brirador.edu.entry.StudyEntry;
import cn.brirador.edu.utils.Constants;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class StuDetailActivity extends AllenBaseActivity
{
    /**
     * Reads the logged-in user's id and name from shared preferences, drives the loading and error
     * screen through setLoadUi, and provides the progress dialog and the fast-click guard.
     */
    private ActivityHelper helper;

    private Toolbar bar;

    private MaterialRefreshLayout mater;

    private TextView llbt;

    private TextView zfbt;

    private TextView dzbt;

    private TextView plbt;

    private CircleImageView iconiv;

    private TextView nametv;

    private TextView datetv;

    private TextView contv;

    private NineGridImageView<String> mNglContent;

    private NineGridImageViewAdapter<String> mAdapter;

    private XListView plxl;

    private PlAdapter adapter;

    /**
     * Post detail written by the loadDetai thread; it stays null until that load succeeds, and the
     * handler checks for null before using it.
     */
    private StudyEntry entry;

    /**
     * list is the adapter's full comment list; sublist is the latest batch returned by a comment
     * load, and it may be null, which the handler treats as zero comments.
     */
    private List<Comment> list, sublist;

    private String id;//学习圈内容id

    /**
     * Current user's id; an empty string if none is stored. It is compared with each comment's
     * author id to decide between deleting and replying.
     */
    private String uid;

    private String uname;

    /**
     * Next comment page to request, starting at 1. loadpl advances it after each request, so after
     * the first load it is 2.
     */
    private int page = 1;

    private int pagesize = 10;

    /**
     * True when the next comment batch should replace the list, as on pull-to-refresh or retry.
     * False when it belongs to a load-more.
     */
    private boolean isRefresh = false;

    private AppDialog appDialog;

    /**
     * Guards against sending a second like while one is pending or after the post is already
     * liked. It is cleared on tap, set again by message 11, and rebuilt from the server's isdz
     * value on every detail load.
     */
    private boolean iscandz = true;

    private LinearLayout fjLay;

    private LinearLayout fj;

    /**
     * Attachment records from getFjs. Name is the label, remark is the URL, and xjnum selects how
     * the attachment is opened.
     */
    private List<Type> fjs;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 32 is shared by the comment button and the reply path. A successful return
        // reloads every comment page shown so far, so the new comment appears.
        if(resultCode == RESULT_OK && requestCode == 32)
        {
            loadplmore();
        }
    }

    @Override
    protected void initBar()
    {
        // The post id must arrive as the "id" extra; every server call below is keyed on it.
        id = getIntent().getStringExtra("id");

        bar = (Toolbar) findViewById(R.id.toolbar);
        bar.setTitle("学习圈");
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState)
    {
        appDialog = new AppDialog(context);
        adapter = new PlAdapter(context);
        helper = new ActivityHelper(context);
        uid = helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        uname = helper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME, "");

        mater = (MaterialRefreshLayout) findViewById(R.id.mater);
        llbt = (TextView) findViewById(R.id.stu_det_ll);
        zfbt = (TextView) findViewById(R.id.stu_det_zf);
        plbt = (TextView) findViewById(R.id.stu_det_pl);
        dzbt = (TextView) findViewById(R.id.stu_det_dz);
        nametv = (TextView) findViewById(R.id.stu_det_name);
        datetv = (TextView) findViewById(R.id.stu_det_date);
        contv = (TextView) findViewById(R.id.stu_det_con);
        contv.setAutoLinkMask(Linkify.WEB_URLS);

        mNglContent = (NineGridImageView<String>) findViewById(R.id.stu_det_nine);
        iconiv = (CircleImageView) findViewById(R.id.stu_det_icon);

        fjLay = (LinearLayout) findViewById(R.id.fj_lay);
        fj = (LinearLayout) findViewById(R.id.fj_con);
        fjLay.setVisibility(View.GONE);

        plxl = (XListView) findViewById(R.id.pl_list);
        plxl.setAdapter(adapter);

        // State 0 shows the loading screen until message 0 switches it to 1 (content) or -1 (error
        // with retry).
        helper.setLoadUi(0, "");
        loadDetai();
        getFjs();
        loadpl();
    }

    @Override
    protected void addEvent()
    {
        bar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // The dialog calls updateInterface once a downloaded attachment is ready to open.
        appDialog.setUpdateInterface(updateInterface);

        mater.setMaterialRefreshListener(refreshListener);

        zfbt.setOnClickListener(btnClickListener);
        plbt.setOnClickListener(btnClickListener);
        dzbt.setOnClickListener(btnClickListener);

        helper.setProgressClickListener(progressClickListener);

        mAdapter = new NineGridImageViewAdapter<String>()
        {

            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String s)
            {
                // Image paths are relative and become full URLs through Constants. Each cell is
                // decoded at 400x400, with the same placeholder used while loading and on error.
                Glide.with(context).load(Constants.getFullUrl(s)).placeholder(R.drawable.mis_default_error).error(R.drawable.mis_default_error).override(400, 400)
                        .into(imageView);
            }


            @Override
            protected ImageView generateImageView(Context context)
            {
                return super.generateImageView(context);
            }

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list)
            {
                //跳转到查看大图
                startActivity(new Intent(context, StuPicsActivity.class).putExtra("describe", entry.getxContent()).putExtra("index", index).putStringArrayListExtra("list", entry.getList()));
            }


            @Override
            protected boolean onItemImageLongClick(Context context, ImageView imageView, int index, List<String> list)
            {
                // Returning true consumes long presses, so they do nothing.
                return true;
            }
        };

        mNglContent.setAdapter(mAdapter);

        adapter.setItemClickListener(itemclickListener);
    }


    /**
     * Retry after a failed load restarts everything as a fresh refresh, the same as
     * pull-to-refresh.
     */
    ActivityHelper.OnProgressClickListener progressClickListener = new ActivityHelper.OnProgressClickListener()
    {
        @Override
        public void onAgainClick(View clickView)
        {
            helper.setLoadUi(0, "");
            isRefresh = true;
            page = 1;
            loadDetai();
            getFjs();
            loadpl();
        }
    };

    View.OnClickListener btnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Drops rapid repeated taps, so a double tap does not open two comment screens or send
            // two likes.
            if(helper.isFastClick())
            {
                return;
            }
            switch (v.getId())
            {
                case R.id.stu_det_pl:

                    startActivityForResult(new Intent(context, StuCommentActivity.class).putExtra("mid", id), 32);

                    break;
                case R.id.stu_det_dz:

                    // The flag is cleared before the request starts, so a second tap during the
                    // round trip is ignored. Only message 11 makes it true again.
                    if(iscandz)
                    {
                        iscandz = false;
                        clickZan();
                    }

                    break;
            }
        }
    };

    //下拉刷新与上拉加载
    private MaterialRefreshListener refreshListener = new MaterialRefreshListener()
    {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout)
        {
            isRefresh = true;
            page = 1;
            loadDetai();
            getFjs();
            loadpl();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout)
        {
            // Load-more keeps page as it is, so loadpl fetches the next page; the handler then
            // appends it, or replaces the list when page has become 2.
            isRefresh = false;
            loadpl();
        }
    };

    private PlAdapter.OnItemClickListener itemclickListener = new PlAdapter.OnItemClickListener()
    {
        @Override
        public void itemClick(String cid, String cuid, String cuname)
        {
            // Tapping your own comment offers to delete it. Tapping anyone else's opens the
            // comment screen with that author's id and name, to reply to them.
            if(uid.equals(cuid))
            {
                MsgUtils.showMDMessage(context, "确定删除该条评论？", "确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        deletReply(cid);
                    }
                }, "取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
            }
            else
            {
                startActivityForResult(new Intent(context, StuCommentActivity.class).putExtra("mid", id).putExtra("cuid", cuid).putExtra("cuname", cuname), 32);
            }
        }
    };

    //1.连接服务器获取详情
    private void loadDetai()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs off the UI thread; message 0 follows whether or not a post came back, and
                // the handler shows the error screen when entry is null.
                entry = EduDataHelper.getInstance().getStudyByid(id, uid);

                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    //附件
    private void getFjs()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                fjs = EduDataHelper.getInstance().getFjs(id);

                handler.sendEmptyMessage(4);
            }
        }).start();
    }

    //2.连接服务器获取评论
    private void loadpl()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // page is read and then advanced on this worker thread before message 1 is sent.
                // With page 1, it requests rows 1 to 10 and leaves page at 2, and the handler uses
                // that value to tell a first page from a later one.
                sublist = EduDataHelper.getInstance().getPlList(handler, id, page++, pagesize);

                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    private void loadplmore()
    {
        isRefresh = true;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Reloads everything shown so far as one page instead of re-requesting each page.
                // With page 3 it asks for page 1 of size (3 - 1) * 10 = 20, and page itself is not
                // changed.
                sublist = EduDataHelper.getInstance().getPlList(handler, id, 1, (page - 1) * pagesize);

                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    //3.连接服务器点赞
    private void clickZan()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // No message is sent here; the handler is passed in, and the handler's cases 10
                // and 11 deal with the like's outcome.
                EduDataHelper.getInstance().AddGood(handler, id, uid, uname);
            }
        }).start();
    }

    //4.删除某条评论
    private void deletReply(final String pid)
    {
        // The progress dialog is dismissed by message 12 or -12.
        helper.showProgressDialog("");
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                EduDataHelper.getInstance().deletReply(handler, pid);
            }
        }).start();
    }

    // 下载
    private void downLoad(String filename, String url)
    {
        // Keys read by AppDialog.OpenFileNewDialog: dialog title, file name, source URL and target
        // directory.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", "提示");
        map.put("name", filename);
        map.put("url", url);
        map.put("dir", "download");
        Logger.e("下载url", url);
        appDialog.OpenFileNewDialog(map);
    }

    UpdateInterface updateInterface = new UpdateInterface()
    {
        @Override
        public void openFile(String fileName, String filePath)
        {
            super.openFile(fileName, filePath);
            FileIntent.openFile(context, new File(fileName));
        }
    };

    /**
     * Created during construction, so it is bound to the UI thread's looper. Every view update
     * from the worker threads goes through here, keyed by msg.what.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 4:
                    // Old attachment rows are removed first, so a refresh rebuilds the section
                    // instead of adding duplicates. An empty or null result hides the whole
                    // section.
                    int fjsize = fjs == null ? 0 : fjs.size();
                    fj.removeAllViews();
                    if(fjsize > 0)
                    {
                        fjLay.setVisibility(View.VISIBLE);
                        for (int i = 0; i < fjsize; i++)
                        {
                            // Copied into finals so each row's click listener keeps its own
                            // attachment's values.
                            final String name = fjs.get(i).getName();
                            final String url = fjs.get(i).getRemark();
                            final int xjnum = fjs.get(i).getXjnum();
                            TextView fjview = new TextView(context);

                            fjview.setText(fjs.get(i).getName());
                            fjview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.frame_text_small_size));
                            fjview.setText(Html.fromHtml("<font color=\"red\">" + fjs.get(i).getName() + "</font>"));
                            fjview.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    if(xjnum == 3 || xjnum == 4)
                                    {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        if(url.contains("http"))
                                        {
                                            intent.setData(Uri.parse(url));
                                        }
                                        else
                                        {
                                            intent.setData(Uri.parse("http://" + url));
                                        }
                                        startActivity(intent);
                                    }
                                    else
                                    {
                                        if(url.contains("."))
                                        {
                                            // The extension is the text after the last dot, so
                                            // "files/a.mp4" gives "mp4". FileUtils maps it to a
                                            // category that picks the viewer.
                                            String urlFormat = url.substring(url.lastIndexOf(".") + 1);
                                            Logger.e("debug", urlFormat);
                                            String fType = FileUtils.fileType(urlFormat);
                                            // Video and audio both go to the same player activity
                                            // inside a VideoInfo.
                                            if(fType.equals("video"))//视频格式
                                            {
                                                Intent intent = new Intent(context, AllenNewPlayerActivity.class);
                                                intent.putExtra("allen_media_video", new VideoInfo(name, url));
                                                startActivity(intent);
                                            }
                                            else if(fType.equals("audio"))//音频格式
                                            {
                                                Intent audioIntent = new Intent(context, AllenNewPlayerActivity.class);
                                                audioIntent.putExtra("allen_media_video", new VideoInfo(name, url));
                                                startActivity(audioIntent);
                                            }
                                            else if(fType.equals("image"))//图片格式
                                            {
                                                Intent intent = new Intent(context, StuPicsActivity.class);
                                                intent.putExtra("describe", "");
                                                intent.putExtra("url", url);
                                                intent.putExtra("name", name);
                                                startActivity(intent);
                                            }
                                            else if(fType.equals("html"))//网页格式
                                            {
                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_VIEW);
                                                if(url.contains("http"))
                                                {
                                                    intent.setData(Uri.parse(url));
                                                }
                                                else
                                                {
                                                    intent.setData(Uri.parse("http://" + url));
                                                }
                                                startActivity(intent);
                                            }
                                            else//其它格式,先下载
                                            {
                                                // Any type without a viewer here, and any URL with
                                                // no dot at all, goes through the download dialog
                                                // instead.
                                                downLoad(name, url);
                                            }
                                        }
                                        else//其它格式,先下载
                                        {
                                            downLoad(name, url);
                                        }
                                    }
                                }
                            });
                            fj.addView(fjview);
                        }
                    }
                    else
                    {
                        fjLay.setVisibility(View.GONE);
                    }

                    break;
                case 0:
                    if(null != entry)
                    {
                        helper.setLoadUi(1, "");

                        llbt.setText(getString(R.string.stu_btn_ll_string) + " " + entry.getLookno());
                        zfbt.setText(getString(R.string.stu_btn_zf_string) + " 0");
                        plbt.setText(getString(R.string.stu_btn_pl_string) + " " + entry.getTalkno());
                        dzbt.setText(getString(R.string.stu_btn_dz_string) + " " + entry.getDzno());

                        // The server's like flag sets the icon and iscandz, so a post liked
                        // earlier cannot be liked again after a reload.
                        if(entry.getIsdz() > 0)
                        {
                            iscandz = false;
                            dzbt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xxq_09, 0, 0, 0);
                        }
                        else
                        {
                            iscandz = true;
                            dzbt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xxq_08, 0, 0, 0);
                        }

                        nametv.setText(entry.getuName());
                        datetv.setText(DateUtils.getChDate(entry.getXdate()));
                        if(StringUtils.empty(entry.getHref()))
                        {
                            contv.setText(entry.getxContent());
                        }
                        else
                        {
                            // The link icon is scaled to the text size so it sits in line with the
                            // text.
                            Drawable drawable = getResources().getDrawable(R.drawable.lianjie);
                            drawable.setBounds(0, 0, (int) contv.getTextSize(), (int) contv.getTextSize());
                            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                            // Appends " *" and lets the icon span cover the "*". For content "abc"
                            // the string is "abc *", and the icon covers index 4 to 5.
                            SpannableString spannable = new SpannableString(entry.getxContent() + " *");
                            spannable.setSpan(imageSpan, entry.getxContent().length() + 1, entry.getxContent().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The clickable span covers the whole text plus the icon, so a tap
                            // anywhere on the content opens href. Its color and underline are
                            // reset so the text still looks like plain text.
                            spannable.setSpan(new ClickableSpan()
                            {
                                @Override
                                public void updateDrawState(TextPaint ds)
                                {
                                    ds.setColor(contv.getCurrentTextColor());
                                    ds.setUnderlineText(false); //去除超链接的下划线
                                }

                                @Override
                                public void onClick(View widget)
                                {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(entry.getHref()));
                                    context.startActivity(intent);
                                }
                            }, 0, entry.getxContent().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            contv.setText(spannable);
                            // Without LinkMovementMethod the ClickableSpan would not receive taps.
                            contv.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        Glide.with(context).load(Constants.getFullUrl(entry.getuPhoto())).error(R.drawable.default_photo).into(iconiv);

                        mNglContent.setImagesData(entry.getList());
                    }
                    else
                    {
                        helper.setLoadUi(-1, "数据加载失败,请重试!");
                    }
                    break;
                case 1:
                    // Comments can arrive before or after the detail. Switching to the content
                    // screen here only once entry exists keeps a failed detail load from being
                    // covered.
                    if(null != entry)
                    {
                        helper.setLoadUi(1, "");
                    }

                    // Refresh always replaces the list. Otherwise page == 2 means the first page
                    // was just fetched, so it replaces too, and later pages are appended.
                    if(isRefresh)
                    {
                        list = sublist;
                        mater.finishRefresh();
                    }
                    else
                    {
                        if(page == 2)
                        {
                            list = sublist;
                        }
                        else
                        {
                            list.addAll(sublist);

                        }
                        mater.finishRefreshLoadMore();
                    }
                    adapter.setData(list);
                    // Receives the page size and the size of the batch just returned, counting
                    // null as 0, to set whether load-more stays available.
                    setCanLoadMore(mater, pagesize, sublist == null ? 0 : sublist.size());
                    break;
                case 2:
                    // Message 2 carries the new comment count in obj.
                    plbt.setText(getString(R.string.stu_btn_pl_string) + " " + msg.obj);
                    break;
                case 10:
                    iscandz = false;
                    final GoodView goodView = new GoodView(context);
                    goodView.setTextInfo("+1", Color.RED, 16);
                    goodView.show(dzbt);
                    dzbt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xxq_09, 0, 0, 0);
                    // The shown count is entry's count plus one, computed locally; entry itself is
                    // not updated.
                    dzbt.setText(getString(R.string.stu_btn_dz_string) + " " + (entry.getDzno() + 1));
                    break;
                case 11:
                    // Message 11 allows another like attempt and shows its text in obj.
                    iscandz = true;
                    MsgUtils.showMDMessage(context, (String) msg.obj);
                    break;
                case 12:
                    helper.dismissProgressDialog();
                    MsgUtils.showShortToast(context, (String) msg.obj);
                    // After a deletion succeeds, every loaded page is re-fetched so the removed
                    // comment disappears.
                    loadplmore();
                    break;
                case -12:
                    helper.dismissProgressDialog();
                    MsgUtils.showMDMessage(context, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResID()
    {
        return R.layout.stu_detail_layout;
    }
}
