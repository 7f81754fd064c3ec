/*
 * Caches saved drafts from the TalkartDraftDao table, newest updateTime first, both as a list and
 * as a map keyed by draft id, and tells one registered listener when the cache changes. Loading,
 * saving and deleting run on an io thread through RxJava and report back on the main thread.
 * createDraftData only builds a bean and puts it in the map. The bean reaches the database when it
 * is passed to draftSave, which stamps updateTime, saves it and reloads the cache. A few lookups
 * and updates act on the database or the map directly and synchronously.
 */
package com.galveria.talkart.data;

import com.galveria.talkart.bean.TalkartDraftBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.exhibition.model.ExSceneModel;
import com.galveria.talkart.greendao.TalkartDraftDao;
import com.galveria.talkart.mvp.model.WorkPublishBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TalkartDraftData {
	private static TalkartDraftData instance;
	/**
	 * selectDataByDb replaces both fields wholesale rather than modifying them, and volatile makes
	 * each new reference visible to other threads.
	 */
	volatile List<TalkartDraftBean> draftBeans = new ArrayList<>();
	volatile LinkedHashMap<String, TalkartDraftBean> draftBeanMap = new LinkedHashMap<>();
	TalkartDraftDao draftDao = null;
	private DraftUpdateListen draftUpdateListen;

	public static synchronized TalkartDraftData getInstance() {
		if (instance == null) {
			instance = new TalkartDraftData();
		}
		return instance;
	}

	public TalkartDraftData() {
		draftDao = MyApplication.getInstance().getDaoSession().getTalkartDraftDao();
		initData();
	}

	/**
	 * Reloads off the main thread. The listener's draftUpdateAll runs on the main thread only if
	 * loading threw nothing; a failure is not reported.
	 */
	public void initData() {
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> e) {
				try {
					selectDataByDb();
					e.onNext(true);
				} catch (Exception er) {
					er.printStackTrace();
					e.onNext(false);
				}
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean result) throws Exception {
						if (result && draftUpdateListen != null)
							draftUpdateListen.draftUpdateAll();
					}
				});


	}

	/**
	 * Builds the new map and list completely before assigning them, so readers see either the old
	 * or the new cache. The LinkedHashMap keeps the query's newest-first order.
	 */
	private void selectDataByDb() {
		List<TalkartDraftBean> data = draftDao.queryBuilder().orderDesc(TalkartDraftDao.Properties.updateTime).list();
		if (data != null) {
			LinkedHashMap<String, TalkartDraftBean> map = new LinkedHashMap<>();
			for (TalkartDraftBean bean : data) {
				map.put(bean.getDraftId(), bean);
			}
			draftBeanMap = map;
			draftBeans = new ArrayList<>(data);
		}
	}

	public List<TalkartDraftBean> getDraftData() {
		return draftBeans;
	}

	public synchronized TalkartDraftBean getDraftBean(String draftId) {
		return draftBeanMap.get(draftId);
	}

	/**
	 * Deletes synchronously from the table, the map and the list, without notifying the listener.
	 */
	public void remoDraftBean(String draftId) {
		TalkartDraftBean bean = draftBeanMap.get(draftId);
		draftDao.delete(bean);
		draftBeanMap.remove(draftId);
		draftBeans.remove(bean);
	}

	public void updateDraftBean(TalkartDraftBean<?> bean) {
		draftDao.update(bean);
	}

	/**
	 * Queries the table directly, so a bean from createDraftData that was never saved is not
	 * found. Returns the most recently updated match, or null.
	 */
	public TalkartDraftBean hashDraftBean(int infoType, String infoId) {
		List<TalkartDraftBean> data = draftDao.queryBuilder()
				.where(TalkartDraftDao.Properties.infoType.eq(infoType),
						TalkartDraftDao.Properties.infoId.eq(infoId))
				.orderDesc(TalkartDraftDao.Properties.updateTime)
				.list();
		if (data != null && data.size() != 0)
			return data.get(0);
		else return null;
	}

	/**
	 * Info types 1, 2, 3, 6, 7, 10 and 11 get a work-publishing bean, and 115 gets a scene bean.
	 * The id joins type, info id and creation time: type 1, info id 42 and time 5000 give
	 * 1_42_5000. Two drafts of the same item therefore differ only by time.
	 */
	public String createDraftData(int infoType, String infoId, String cover, String title) {
		long creatTime = System.currentTimeMillis();
		TalkartDraftBean bean = null;
		switch (infoType) {
			case 1:
			case 2:
			case 3:
			case 6:
			case 7:
			case 10:
			case 11:
				bean = new TalkartDraftBean<WorkPublishBean>(WorkPublishBean.class);
				bean.setAction("发布作品");
				break;
			case 115:
				bean = new TalkartDraftBean<ExSceneModel>(ExSceneModel.class);
				bean.setAction("我在现场");
				break;
		}
		bean.setCover(cover);
		bean.setTitle(title);
		bean.setDraftId(new StringBuffer()
				.append(infoType)
				.append("_")
				.append(infoId)
				.append("_")
				.append(creatTime)
				.toString());
		bean.setInfoType(infoType);
		bean.setInfoId(infoId);
		bean.setCreateTime(creatTime);
		bean.setUpdateTime(creatTime);
		// Only the map gets the bean here; the list and the table stay unchanged until draftSave.
		draftBeanMap.put(bean.getDraftId(), bean);
		return bean.getDraftId();
	}

	/**
	 * 草稿箱保存
	 */
	public void draftSave(final TalkartDraftBean draftBean) {
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> e) {
				try {
					// Stamping updateTime before the save moves this draft to the front of the
					// reloaded order.
					draftBean.setUpdateTime(System.currentTimeMillis());
					draftDao.save(draftBean);
					// Schedules a second reload, whose own draftUpdateAll may arrive in addition
					// to the one below.
					initData();
					e.onNext(true);
				} catch (Exception er) {
					er.printStackTrace();
					e.onNext(false);
				}
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean result) throws Exception {
						if (result && draftUpdateListen != null)
							draftUpdateListen.draftUpdateAll();
					}
				});
	}

	/**
	 * index plays no part in the deletion. It is only handed back to draftUpdateDel, so the caller
	 * can drop that row from its view.
	 */
	public void draftDel(final TalkartDraftBean draftBean, final int index) {
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> e) {
				try {
					draftDao.delete(draftBean);
					initData();
					e.onNext(true);
				} catch (Exception er) {
					er.printStackTrace();
					e.onNext(false);
				}
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean result) throws Exception {
						if (result && draftUpdateListen != null)
							draftUpdateListen.draftUpdateDel(index);
					}
				});

	}

	public interface DraftUpdateListen {
		void draftUpdateDel(int index);

		void draftUpdateAll();
	}

	/**
	 * Only drafts present in the map are changed, and the message is written to the table at once.
	 */
	public void updateErrorMsg(String draftId, String errorMsg) {
		TalkartDraftBean bean = draftBeanMap.get(draftId);
		if (bean != null) {
			bean.setErrorMessage(errorMsg);
			draftDao.update(bean);
		}
	}

	/**
	 * Keeps a single listener: a new one replaces the old, and null stops notifications.
	 */
	public void setDraftUpdateListen(DraftUpdateListen draftUpdateListen) {
		this.draftUpdateListen = draftUpdateListen;
	}
}
