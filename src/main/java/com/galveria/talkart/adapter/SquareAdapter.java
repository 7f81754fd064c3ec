/*
 * Feeds a RecyclerView with square posts behind two fixed header rows. Position 0 is a number
 * header and position 1 a top block of news, ending-soon and focus lists. Every later position
 * maps to squareData at index position minus 2. getItemViewType gives the headers types 10 and 11
 * and gives each post its picture count, and onCreateViewHolder turns that count into one of seven
 * post layouts whose holders receive this adapter. setData replaces and addData appends posts,
 * while updateInfoLove and updateLoveCommentData change one post found by id and redraw its row at
 * that index plus 2.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.mvp.model.SquareModel;
import com.galveria.talkart.mvp.presenter.SquarePresenter;
import com.galveria.talkart.recyclerviewholder.SquareBaseHolder;
import com.galveria.talkart.recyclerviewholder.SquareNumberTopHolder;
import com.galveria.talkart.recyclerviewholder.SquareTopHolder;
import com.galveria.talkart.recyclerviewholder.SquareViewHolder0;
import com.galveria.talkart.recyclerviewholder.SquareViewHolder1;
import com.galveria.talkart.recyclerviewholder.SquareViewHolder2;
import com.galveria.talkart.recyclerviewholder.SquareViewHolder3;
import com.galveria.talkart.recyclerviewholder.SquareViewHolder4;
import com.galveria.talkart.recyclerviewholder.SquareViewHolder5;
import com.galveria.talkart.recyclerviewholder.SquareViewHolder6;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SquareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<SquareModel> squareData;
    /**
     * Passed unchanged to both header holders when they are created.
     */
    int model;
    SquarePresenter presenter;
    /**
     * The header lists start empty and are replaced by reference in setTopData; they are handed to
     * the top holder each time position 1 binds.
     */
    private List<Map<String, String>> newsList;
    private List<Map<String, String>> endlist;//即将结束展览数组
    private List<Map<String, String>> focuslist;//焦点图数组
    boolean isRefreshTop = false;

    public SquareAdapter(Activity activity, SquarePresenter presenter, int model) {
        this.activity = activity;
        this.presenter = presenter;
        this.model = model;
        this.squareData = new ArrayList<>();
        this.focuslist = new ArrayList<>();
        this.endlist = new ArrayList<>();
        this.newsList = new ArrayList<>();
    }

    /**
     * Replaces all posts and redraws every row, headers included; a null list leaves the feed
     * empty rather than keeping the old posts.
     */
    public void setData(List<SquareModel> data) {
        if (squareData == null) {
            squareData = new ArrayList<>();
        }
        squareData.clear();
        if (data != null) {
            squareData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Because getItemCount already counts the two headers, its value before appending is the
     * adapter position of the first new post: 5 posts give 7, so 3 new posts are announced at
     * positions 7 to 9. A null list changes nothing.
     */
    public void addData(List<SquareModel> data) {

        int positionStart = getItemCount();//当前数据追加之前的列表长度，在这个基础上插入新的数据即可。
        if (data != null) {
            squareData.addAll(data);
            notifyItemRangeInserted(positionStart, data.size());
        }
    }

    /**
     * Gives the id of the last loaded post, or an empty string when no posts are loaded.
     */
    public String getLastId() {
        String id = "";
        if (squareData == null || squareData.size() == 0) {
            return id;
        }
        id = squareData.get(squareData.size() - 1).getId();
        return id;
    }

    public SquarePresenter getSquarePresenter() {
        return presenter;
    }

    /**
     * Keeps the given lists by reference and redraws only position 1, the row that binds them.
     */
    public void setTopData(List<Map<String, String>> newsList,
                           List<Map<String, String>> endlist,
                           List<Map<String, String>> focuslist) {
        this.newsList = newsList;
        this.focuslist = focuslist;
        this.endlist = endlist;
        notifyItemChanged(1);
    }

    //更新头部
    public void refreshNumber() {
        isRefreshTop = true;
        notifyItemChanged(0);
    }


    @Override
    public int getItemViewType(int position) {


        // Types 10 and 11 stay apart from the picture counts used for posts, which
        // onCreateViewHolder handles from 0 to 6.
        if (position == 0) {
            return 10;
        } else if (position == 1) {
            return 11;
        }
        SquareModel squareModel = getSquareModel(position);

        if (squareModel != null) {
            int size = 0;
            // A post whose picture list is null or cannot be read counts as having no pictures and
            // gets view type 0.
            try {
                size = squareModel.getPic().size();
            } catch (Exception e) {
                size = 0;
            }
            return size;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both header types inflate the same layout and differ only in holder class.
        if (viewType == 10) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_square_new_top, parent, false);
            return new SquareNumberTopHolder(view, activity, model);
        } else if (viewType == 11) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_square_new_top, parent, false);
            // The type-11 holder is also kept in squareTopHolder.
            squareTopHolder = new SquareTopHolder(view, activity, model);
            return squareTopHolder;
        }

        View view;
        // The picture count picks the layout, so a post with three pictures gets
        // talk_about_paint_item_3 and SquareViewHolder3.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(activity).inflate(R.layout.talk_about_paint_item, parent, false);
                return new SquareViewHolder0(view, activity, this);
            case 1:
                view = LayoutInflater.from(activity).inflate(R.layout.talk_about_paint_item_1, parent, false);
                return new SquareViewHolder1(view, activity, this);

            case 2:
                view = LayoutInflater.from(activity).inflate(R.layout.talk_about_paint_item_2, parent, false);
                return new SquareViewHolder2(view, activity, this);

            case 3:
                view = LayoutInflater.from(activity).inflate(R.layout.talk_about_paint_item_3, parent, false);
                return new SquareViewHolder3(view, activity, this);

            case 4:
                view = LayoutInflater.from(activity).inflate(R.layout.talk_about_paint_item_4, parent, false);
                return new SquareViewHolder4(view, activity, this);

            case 5:
                view = LayoutInflater.from(activity).inflate(R.layout.talk_about_paint_item_5, parent, false);
                return new SquareViewHolder5(view, activity, this);

            case 6:
                view = LayoutInflater.from(activity).inflate(R.layout.talk_about_paint_item_6, parent, false);
                return new SquareViewHolder6(view, activity, this);

            default:
                break;
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are told apart by class, not by position; any holder that is neither header is
        // cast to SquareBaseHolder and given the post at position minus 2.
        if(holder instanceof SquareNumberTopHolder) {
            ((SquareNumberTopHolder) holder).setData();
        }else if(holder instanceof SquareTopHolder) {
            ((SquareTopHolder) holder).setData(newsList, endlist, focuslist);
        }else {
            ((SquareBaseHolder) holder).setData(getSquareModel(position));
        }
    }

	/**
	 * Maps an adapter position to a post by skipping the two header rows; positions 0 and 1, or
	 * any index outside the list, give null instead of throwing.
	 */
	public SquareModel getSquareModel(int position) {
		try {
			return squareData.get(position - 2);
		} catch (Exception e) {
			return null;
		}
	}

    @Override
    public int getItemCount() {
        // The two header rows are counted even when there are no posts.
        return squareData.size() + 2;
    }


	//修改对应position的赞信息
	public void updateInfoLove(String key, LoveModel loveModel) {
		// Matches the post by id, and only the first match is changed.
		for (SquareModel sm : squareData) {
			if (sm.getId().equals(key)) {
				int position = squareData.indexOf(sm);
				int number = 0;
				// A non-null loveModel marks a like: praise becomes 1 and the count goes up by
				// one, so "7" becomes "8". A null one sets praise to 0 and lowers the count, so
				// "7" becomes "6". A count that is not a number is written back as "0".
				if (loveModel != null) {
					sm.setPraise(1);
					try {
						number = Integer.valueOf(sm.getLove_number());
						number++;
					} catch (Exception e) {
					}
					sm.setLove_number(number + "");
				} else {
					sm.setPraise(0);
					try {
						number = Integer.valueOf(sm.getLove_number());
						number--;
					} catch (Exception e) {
					}
				}

				sm.setLove_number(number + "");
				// Adds 2 to skip the header rows when redrawing the post.
				notifyItemChanged(position + 2);
				break;
			}
		}
	}

	/**
	 * Applies a map for one post: love and comment lists are rebuilt from it, then praise,
	 * love_number, love, comment and comment_number replace those of the post whose id equals the
	 * map's "id". A null or empty map does nothing.
	 */
	public void updateLoveCommentData(final Map<String, Object> map) {
		if(map == null || map.size() == 0) {
			return;
		}

		// Both lists are filled inside subscribe and read only in the consumer, which runs after
		// onNext.
		final List<CommentsModel> list = new ArrayList<>();

		//赞信息部分信息修改
		final List<LoveModel> loveModelList = new ArrayList<>();

		// Parsing runs off the main thread; the model is searched for, changed and the adapter
		// notified only in the main-thread consumer.
		Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> emitter) throws Exception {

				//这部分是解析赞信息map
				List<Map<String, String>> lovemaps = (ArrayList<Map<String, String>>) map.get("love_list");
				if(lovemaps != null && lovemaps.size() != 0) {
					for(Map<String, String> m :lovemaps) {
						String user_id = m.get("user_id");
						String real = m.get("real");
						String color = m.get("color");
						String name = m.get("name");
						String logo = m.get("logo");
						String minlogo = m.get("minlogo");
						LoveModel loveModel = new LoveModel();
						loveModel.setUser_id(user_id);
						loveModel.setReal(real);
						loveModel.setColor(color);
						loveModel.setName(name);
						loveModel.setLogo(logo);
						loveModel.setMinlogo(minlogo);
						loveModelList.add(loveModel);
					}
				}

				//这部分是解析评论map
				List<Map<String, String>> listdata = (ArrayList<Map<String, String>>) map.get("commect_list");
				if (listdata != null && listdata.size() != 0) {
					for (Map<String, String> m : listdata) {
						String from_id = m.get("from_id");
						String from_name = m.get("from_name");
						String to_id = m.get("to_id");
						String id = m.get("id");
						String to_name = m.get("to_name");
						String comm_time = m.get("comm_time");
						String from_logo = m.get("from_logo");
						String level = m.get("level");
						String from_color = m.get("from_color");
						String content = m.get("content");
						String real = m.get("real");
						String color = m.get("color");

						CommentsModel c = new CommentsModel();
						c.setFrom_id(from_id);
						c.setFrom_name(from_name);
						c.setTo_id(to_id);
						c.setId(id);
						c.setTo_name(to_name);
						c.setComm_time(comm_time);
						c.setFrom_logo(from_logo);
						c.setFrom_level(level);
						c.setFrom_color(from_color);
						c.setContent(content);
						c.setReal(real);
						c.setTo_color(color);

						list.add(c);
					}
				}

				// The id is emitted only after both lists are complete, so the consumer sees them
				// full.
				String id = map.get("id").toString();
				emitter.onNext(id);
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(String id) throws Exception {
						if(squareData == null) {
							return;
						}
						SquareModel s = null;
						for(SquareModel m : squareData) {
							if(m.getId().equals(id)) {
								// At most one model is updated; if no id matches, no row changes.
								s = m;
								break;
							}
						}
						if(s != null) {
							// praise is parsed to an int, while love_number and comment_number are
							// stored as the strings given.
							int praise = Integer.valueOf(map.get("praise").toString());
							String love_number = (String) map.get("love_number");
							String comment_number = (String) map.get("comment_number");

							s.setPraise(praise);
							s.setLove_number(love_number);
							s.setLove(loveModelList);
							s.setComment(list);
							s.setComment_number(comment_number);

							int position = squareData.indexOf(s);
							// Offset by the two header rows.
							notifyItemChanged(position + 2);
						}
					}
				});
	}


	/**
	 * Holds the last holder created for view type 11.
	 */
	SquareTopHolder squareTopHolder;


}
