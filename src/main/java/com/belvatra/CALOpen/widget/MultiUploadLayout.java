/*
 * A vertical stack of photo slots grows one at a time, each slot an inflated upload_image_layout
 * whose frame is tagged "frame_layout_<n>". frameTags maps each slot number to that tag, and
 * photoPaths maps the tag to the file shown in it. A slot's camera button either shows a
 * camera/gallery tip popup or goes straight to the camera, and hands the frame id to the
 * ActionListener. The host then passes the result back through onActivityResult, which loads the
 * file directly or after ImageCompressTask shrinks a gallery pick into the cache directory.
 * Filling a slot calls addItem, which appends a new empty slot only while every slot is filled and
 * the count is below maxUploadCount. Paths dropped by the delete and remove buttons wait in
 * pendingDeletePaths until clearPendingFiles removes them from disk.
 */
package com.belvatra.CALOpen.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

import app.account.task.BaseApiTask;

/**
 * Layout to upload multiple photos.
 */
public class MultiUploadLayout extends LinearLayout {

  /**
   * Set once in initLayout; it inflates views, reads dimensions and reaches the content resolver
   * and cache directory in the compress task.
   */
  private Context context;

  // 原始圖檔路徑
  private LinkedHashMap<String, String> photoPaths;
  /**
   * Key is the frameCounter value given at creation, value is the view tag; insertion order is the
   * order serial numbers follow.
   */
  private LinkedHashMap<Integer, String> frameTags;
  /**
   * Paths taken out of photoPaths by delete or remove, possibly still carrying the "ignore_"
   * prefix; deleteFile strips it when clearPendingFiles runs.
   */
  private ArrayList<String> pendingDeletePaths;

  private ActionListener actionListener;

  private int maxUploadCount = 10;
  /**
   * Number of slots currently shown, filled or not; it can differ from photoPaths.size().
   */
  private int currentCount = 0;
  /**
   * Only ever incremented, so the first slot is 101 and a removed slot's number is never handed
   * out again.
   */
  private int frameCounter = 100;
  /**
   * Concatenated with the serial number without a separator, e.g. "附件" and 2 give "附件2".
   */
  private String attachedName = "附件";
  private boolean galleryEnabled = true;
  /**
   * One flag shared by all slots: whichever source was chosen last decides how onActivityResult
   * reads the next result.
   */
  private boolean pickFromCamera = true;
  private boolean atLeastOneMore = false; // 至少附上一個
  /**
   * Replaced by dp_5 in initLayout; setLeftRightMargin affects only slots added afterwards.
   */
  private int leftRightMargin = 0;

  public MultiUploadLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MultiUploadLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // No slot exists after construction; the host has to call addItem to get the first one.
    initLayout(context);
  }

  /**
   * 更新移除按鈕的顯示邏輯
   * 當剩餘可用欄位只有一個時，隱藏該移除按鈕
   */
  private void updateRemoveButtons() {
    // Without the flag this method changes nothing, so remove buttons keep their inflated
    // visibility.
    if (!atLeastOneMore) {
      return;
    }

    int emptySlotCount = 0;
    boolean foundEmpty = false;
    Button firstEmptyRemoveButton = null;

    // 遍歷所有框架,找出未填寫的欄位
    for (Map.Entry<Integer, String> entry : frameTags.entrySet()) {
      // Filled slots and every empty slot after the first get a visible remove button.
      Button removeButton = (Button) findViewWithTag(entry.getValue()).findViewById(R.id.button_remove);

      if (!photoPaths.containsKey(entry.getValue())) {
        // 這是一個未填寫的欄位
        emptySlotCount++;
        if (!foundEmpty) {
          // 第一個未填寫的欄位先不處理
          foundEmpty = true;
          firstEmptyRemoveButton = removeButton;
          continue;
        }
      }

      // 其餘欄位,顯示移除按鈕
      removeButton.setVisibility(VISIBLE);
    }

    // 如果只剩一個未填寫的欄位,隱藏其移除按鈕
    if (emptySlotCount == 1 && firstEmptyRemoveButton != null) {
      // With exactly one empty slot left, e.g. slots A filled and B empty, B's button is hidden so
      // the open slot cannot be removed; with two or more empty slots the first keeps whatever
      // visibility it had.
      firstEmptyRemoveButton.setVisibility(INVISIBLE);
    }
  }

  // 設定原始圖檔路徑及處理後路徑,更新圖片顯示並標記是否為忽略原圖
  private void loadImage(String originPath, int frameId, boolean ignore) {
    // The prefix is stripped for decoding and re-added below when ignore is set, so the flag
    // survives only in the stored path.
    String path = originPath.replaceFirst("ignore_", "");
    BitmapFactory.Options opt = new BitmapFactory.Options();
    opt.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, opt);

    int width = opt.outWidth;
    int height = opt.outHeight;
    int maxLength = 70;
    // The bounds-only decode gives the size; each halving that leaves both sides at least 70 adds
    // one to i. A 1000x800 image halves to 500x400, 250x200 and 125x100, giving i = 4.
    int i = 1;

    while (true) {
      if (width / 2 < maxLength || height / 2 < maxLength) {
        break;
      }

      // sample the bitmap
      width /= 2;
      height /= 2;
      i++;
    }

    opt = new BitmapFactory.Options();
    opt.inSampleSize = i;

    Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
    // frameId must be a live key in frameTags; the tag then finds the slot's frame among this
    // layout's descendants.
    RelativeLayout frameLayout = (RelativeLayout) findViewWithTag(frameTags.get(frameId));
    Button removeButton = frameLayout.findViewById(R.id.button_delete);
    ImageView imageView = frameLayout.findViewById(R.id.image);
    RelativeLayout itemImage = frameLayout.findViewById(R.id.relativeLayou_image);
    RelativeLayout orImage = frameLayout.findViewById(R.id.relativeLayou_defult);

    imageView.setImageBitmap(bitmap);

    if (ignore) {
      photoPaths.put(frameTags.get(frameId), "ignore_" + path);
    } else {
      photoPaths.put(frameTags.get(frameId), path);
    }

    removeButton.setVisibility(View.VISIBLE);
    itemImage.setVisibility(View.VISIBLE);
    orImage.setVisibility(View.GONE);
    // Once this slot is filled, addItem can append the next empty slot if the limit allows.
    addItem();
  }

  private View getParentView() {
    // The animated height belongs to the parent when attached, otherwise to this layout itself.
    return (getParent() != null) ? (View) getParent() : this;
  }

  /**
   * 計算項目的高度偏移量
   * @param itemCount 項目數量
   * @return 計算出的高度值
   */
  private int calcItemOffset(int itemCount) {
    // One slot's height plus a dp_10 gap, times the count; for 3 slots that is 3 × (dp_200 +
    // dp_10) pixels.
    return ((int) context.getResources().getDimension(R.dimen.dp_200)
        + (int) context.getResources().getDimension(R.dimen.dp_10)) * itemCount;
  }

  /**
   * 產生高度動畫.
   */
  private ValueAnimator animateHeight(final View view, int from, int to) {
    // Returned unstarted; callers call start(). Each frame rewrites the view's layout height, so
    // the view must already have LayoutParams.
    ValueAnimator anim = ValueAnimator.ofInt(from, to);
    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int value = (int) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = value;
        view.setLayoutParams(layoutParams);
      }
    });

    return anim;
  }

  /**
   * 建立相機按鈕點擊事件處理.
   * @param frameId 頁框的ID
   * @return OnClickListener 點擊事件監聽器
   */
  private OnClickListener createCameraClickListener(final int frameId) {
    return new OnClickListener() {
      @Override
      public void onClick(View v) {
        // pickFromCamera is set before each listener call so the later onActivityResult takes the
        // matching branch; with no listener the popup only closes.
        if (galleryEnabled) {
          View view = LayoutInflater.from(context).inflate(R.layout.layout_tip_for_photo, null);
          BottomPopupWindow tip = new BottomPopupWindow(context);
          tip.setContentView(view);
          tip.setBackgroundColor(context.getResources().getColor(R.color.ctbc_light_green));
          tip.setAnchorView(v);
          tip.setPosition(0);
          tip.setShowAnimation(600, 0.f, 1.f); //show animation
          tip.setDismissAnimation(600, 1.f, 0.f); // hide animation
          tip.setDismissOnTouchOutside(true);
          tip.setDismissOnTouchInside(false);
          tip.setDimColor(context.getResources().getColor(R.color.transparent));
          tip.show();

          view.findViewById(R.id.go_camera).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              // close tip
              tip.dismiss();

              if (actionListener != null) {
                pickFromCamera = true;
                actionListener.onCameraRequested(frameId);
              }
            }
          });

          view.findViewById(R.id.go_gallery).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              // close tip
              tip.dismiss();

              if (actionListener != null) {
                pickFromCamera = false;
                actionListener.onGalleryRequested(frameId);
              }
            }
          });

        } else {
          if (actionListener != null) {
            pickFromCamera = true;
            actionListener.onCameraRequested(frameId);
          }
        }
      }
    };
  }

  /**
   * 建立刪除按鈕點擊事件處理.
   * @param frameId 頁框的ID
   * @return OnClickListener 點擊事件監聽器
   */
  private OnClickListener createDeleteClickListener(final int frameId) {
    return new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clears the picture but keeps the slot, so the count and serial numbers stay the same;
        // any stored path is queued for file deletion.
        RelativeLayout linearLayou = (RelativeLayout) findViewWithTag(frameTags.get(frameId));
        Button button_delete = linearLayou.findViewById(R.id.button_delete);
        ImageView imageView = linearLayou.findViewById(R.id.image);
        RelativeLayout itemImage = linearLayou.findViewById(R.id.relativeLayou_image);
        RelativeLayout orImage = linearLayou.findViewById(R.id.relativeLayou_defult);

        if (photoPaths.containsKey(frameTags.get(frameId))) {
          pendingDeletePaths.add(photoPaths.get(frameTags.get(frameId)));
          photoPaths.remove(frameTags.get(frameId));
        }

        imageView.setImageBitmap(null);
        button_delete.setVisibility(View.GONE);
        itemImage.setVisibility(View.GONE);
        orImage.setVisibility(View.VISIBLE);

        // 更新上傳清單狀態.
        if (actionListener != null) {
          actionListener.onListChanged();
        }

        // 更新所有移除按鈕的顯示狀態
        updateRemoveButtons();
      }
    };
  }

  // 刪除檔案
  private void deleteFile(String path) {

    // Removes only the first "ignore_", matching how loadImage builds the stored path; the result
    // of delete() is not checked.
    if (path.contains("ignore_")) {
      path = path.replaceFirst("ignore_", "");
    }

    File file = new File(path);
    if (file.exists()) {
      file.delete();
    }
  }

  /**
   * 初始化基礎設定
   */
  private void initLayout(Context context) {
    this.context = context;

    photoPaths = new LinkedHashMap<>();
    frameTags = new LinkedHashMap<>();
    pendingDeletePaths = new ArrayList<>();

    setOrientation(VERTICAL);
    leftRightMargin = (int) context.getResources().getDimension(R.dimen.dp_5);
  }

  /**
   * 檢查所有圖片區框是否已填寫
   */
  private boolean allSlotsFilled() {
    // An empty frameTags returns true, which is what lets the very first addItem create a slot.
    for (Map.Entry<Integer, String> entry : frameTags.entrySet()) {
      if (!photoPaths.containsKey(entry.getValue())) { return false; }
    }

    return true;
  }

  /**
   * 依序更新項目序號.
   * 序號: 附件. 如果多個, 則為: 附件 1, 附件 2, ...
   */
  private void refreshSerialNumbers() {
    // Numbers restart at 1 on every call, so removing a slot renumbers the rest in creation order;
    // the listener is told each time.
    int i = 1;
    for (Map.Entry<Integer, String> entry : frameTags.entrySet()) {
      RelativeLayout linearLayout = (RelativeLayout) findViewWithTag(entry.getValue());
      TextView serialNumber = linearLayout.findViewById(R.id.serial_number);
      serialNumber.setText(attachedName + i);
      i++;
    }

    // 更新上傳清單狀態.
    if (actionListener != null) {
      actionListener.onListChanged();
    }
  }

  // 設定原始圖檔路徑,並更新圖片顯示
  public void setPhoto(String path, int frameId) {
    // Loads into a caller-chosen slot, unlike the two methods that always target the newest slot
    // numbered frameCounter.
    loadImage(path, frameId, false);
  }

  // 設定原始圖檔路徑,並更新圖片顯示
  public void setPhotoWithIgnoreFlag(String path, boolean ignore) {
    loadImage(path, frameCounter, ignore);
  }

  public int getCurrentCount() {
    return currentCount;
  }

  public int getMaxUploadCount() {
    return maxUploadCount;
  }

  public LinkedHashMap<String, String> getPhotoPaths() {
    // Returns the live map, not a copy, so changes by the caller alter this layout's state.
    return photoPaths;
  }

  // 新增一項圖片區
  public void addItem() {

    // 未達上限, 且之前填寫的資料都 OK 才新增
    if (currentCount < maxUploadCount && allSlotsFilled()) {
      // 產生框編號, 遞增方式來確保多框的新增/刪除不會互相衝突
      frameCounter++;

      // 更新新增數量
      currentCount++;

      //  產生項目
      View view = LayoutInflater.from(context).inflate(R.layout.upload_image_layout, null);
      RelativeLayout frameLayout = view.findViewById(R.id.frame_layout);
      String frameTag = "frame_layout_" + frameCounter;

      // 設定編號
      frameLayout.setTag(frameTag);
      frameTags.put(frameCounter, frameTag);

      // 註冊相機按鈕點擊事件
      Button cameraButton = view.findViewById(R.id.button_camera);
      cameraButton.setOnClickListener(createCameraClickListener(frameCounter));

      // 註冊移除按鈕點擊事件
      Button deleteButton = view.findViewById(R.id.button_delete);
      deleteButton.setOnClickListener(createDeleteClickListener(frameCounter));

      // 註冊取消按鈕點擊事件
      Button removeButton = view.findViewById(R.id.button_remove);
      // Captured once so the remove listener finds and parses this slot's own tag later.
      final String viewTag = frameLayout.getTag().toString();

      removeButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {

          // 檢查是否符合"至少附上一個"的條件
          if (atLeastOneMore && currentCount == 1) {
            // 如果"至少附上一個"為true,且當前只剩一項
            // 則不允許刪除
            return;
          }

          // 已有照片時, 移除後的項目數須多於已附上的照片數
          if (photoPaths.size() != 0 && (currentCount - 1) <= (photoPaths.size())) {
            // 否則不允許刪除
            return;
          }

          // 移除頁框
          View view = findViewWithTag(viewTag);
          removeView(view);

          // 更新移除頁框的key, 以便現有的編號不會衝突.
          String tag = viewTag;
          // Parses the number after the last underscore, e.g. "frame_layout_103" gives key 103,
          // the same key put into frameTags.
          int key = Integer.valueOf(tag.substring(tag.lastIndexOf("_") + 1, tag.length()));
          frameTags.remove(key);
          if (photoPaths.containsKey(viewTag)) {
            // remove returns the stored path, so the queued value keeps any "ignore_" prefix.
            pendingDeletePaths.add(photoPaths.remove(viewTag));
          }

          // 產生動畫效果.
          animateHeight(getParentView(), calcItemOffset(currentCount), calcItemOffset(currentCount - 1)).start();

          // 更新項目數量.
          currentCount--;

          // 更新項目序號.
          refreshSerialNumbers();

          // 更新移除按鈕狀態
          updateRemoveButtons();
        }
      });

      // 寬度填滿, 高度為 dp_200
      RelativeLayout.LayoutParams rllp =
          new RelativeLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              (int) context.getResources().getDimension(R.dimen.dp_200)
          );

      // 設定左、右、下方的間距.
      rllp.setMargins(
          leftRightMargin,
          0,
          leftRightMargin,
          (int) context.getResources().getDimension(R.dimen.dp_5));

      // 加入到 Android 元件樹狀結構.
      MultiUploadLayout.this.addView(view, 0, rllp);

      // 更新項目序號.
      refreshSerialNumbers();

      // 產生動畫效果.
      animateHeight(
          getParentView(),
          calcItemOffset(currentCount - 1),
          calcItemOffset(currentCount)
      ).start();
    } else {
      allSlotsFilled();
    }

    // 更新移除按鈕狀態
    updateRemoveButtons();
  }

  /**
   * 當有且只能有一個檔案時, 允許把移除按鈕隱藏;
   * 預設, 只要上傳檔案個數超過最少數量時, 這個按鈕就會自動顯示.
   */
  public void setAtLeastOneMore( boolean atLeastOneMore ) {
    // Affects only later updateRemoveButtons calls and remove clicks, not buttons already set.
    this.atLeastOneMore = atLeastOneMore;
  }

  /**
   * 設定附件名稱
   */
  public void setAttachedName(String uploadDocTitle) {
    attachedName = uploadDocTitle;
  }

  /**
   * 設定是否支援相簿.
   */
  public void setGalleryEnabled(boolean galleryEnabled) {
    this.galleryEnabled = galleryEnabled;
  }

  /**
   * 設定左右間距.
   */
  public void setLeftRightMargin(int leftRightMargin) {
    this.leftRightMargin = leftRightMargin;
  }

  // 設定最大上傳圖片數量
  public void setMaxUploadCount(int maxCount) {
    this.maxUploadCount = maxCount;
  }

  public void setOnActionEvent(ActionListener onActionEvent) {
    this.actionListener = onActionEvent;
  }

  // 更新ImageView顯示指定圖片
  public void setPictureOnView(String path) {
    // Targets the slot numbered frameCounter, the most recently created one.
    loadImage(path, frameCounter, false);
  }

  /**
   * 清除多個已經被拔掉的圖片, 避免佔用空間.
   */
  public void clearPendingFiles() {
    Iterator<String> iterator = pendingDeletePaths.iterator();
    while (iterator.hasNext()) {
      String path = iterator.next();
      deleteFile(path);
    }

    // Every queued path gets one delete attempt, and the list is emptied even when a file was
    // missing.
    pendingDeletePaths.clear();
  }

  /**
   * 處理相機或相簿選擇後的結果
   * @param frameId 頁框ID
   * @param resultCode 操作結果碼
   * @param data 返回的數據
   */
  public void onActivityResult(final int frameId, int resultCode, Intent data) {
    // The branch depends on pickFromCamera, not on anything in the Intent.
    if (pickFromCamera) {
      // 拍照結果
      String path = null;
      if (data != null) {
        // The camera result is expected as a file path in the "PATH" extra; without RESULT_OK and
        // a path nothing changes.
        path = data.getStringExtra("PATH");
      }

      if (resultCode == Activity.RESULT_OK && path != null) {
        setPhoto(path, frameId);
      }
    } else {
      // 相簿挑選結果
      if (resultCode == Activity.RESULT_OK) {
        // A null data makes getData throw inside the try, and the result is dropped silently.
        try {
          Uri uri = data.getData();
          // setPhoto runs from the task callback, so the slot fills only after compression
          // finishes.
          new ImageCompressTask(context, uri, new BaseApiTask.TaskCallback() {
            @Override
            public void onSuccess(Object result) {
              setPhoto((String) result, frameId);
            }

            @Override
            public void onFailure(Object errorResult) {
              ToastUtils.showToast(context, (String) errorResult);
            }
          }).execute();
        } catch (Exception e) {
          // Do nothing.
        }
      }
    }
  }

  /**
   * 藉由此介面擴充功能, 以處理圖片名單列表發生變動時.
   */
  public interface ActionListener {
    /**
     * Called after a slot is cleared, and through refreshSerialNumbers after every slot is added
     * or removed.
     */
    void onListChanged();
    /**
     * The frameId passed here is the one onActivityResult must be given back.
     */
    void onCameraRequested(int frameId);
    void onGalleryRequested(int frameId);
  }

  /**
   * Copies the gallery image into a cache file named from the current time in milliseconds and
   * returns its path, or null on any exception; onPostExecute turns that into a success or failure
   * callback.
   */
  private class ImageCompressTask extends BaseApiTask {
    private Uri uri;

    public ImageCompressTask(Context context, Uri uri, BaseApiTask.TaskCallback callback) {
      super(context, callback);
      this.uri = uri;
    }

    @Override
    protected Object doInBackground(Object... params) {
      InputStream inputStream = null;
      try {
        // 將相簿的Uri轉為InputStream
        inputStream = context.getContentResolver().openInputStream(uri);

        // 定義路徑
        String tmpFilePath = context.getCacheDir() + String.format("/%d.jpg", System.currentTimeMillis());

        // 若路徑下沒有檔案, 產生一個檔案
        File file = new File(tmpFilePath);

        if(!file.exists()) {
          file.createNewFile();
        }

        // 將InputStream內的資料讀出
        byte[] bytes = IOUtils.toByteArray(inputStream);

        // 將圖片壓縮至指定長度
        byte[] compressBytes = compressImage(bytes);

        // 將圖片寫入指定路徑的檔案
        FileOutputStream outputStream = new FileOutputStream(tmpFilePath);
        outputStream.write(compressBytes);
        outputStream.close();

        return tmpFilePath;
      } catch (Exception e) {
        // Null here reaches onPostExecute as the failure case with the message "縮圖失敗".
        return null;
      } finally {
        IOUtils.closeQuietly(inputStream);
      }
    }

    @Override
    public String getMessage() {
      return "處理中";
    }

    /**
     * 將圖片壓縮至指定長度
     */
    public byte[] compressImage(byte[] bytes) {
      // Images with both sides within 1600 return their original bytes unchanged, in their
      // original format.
      Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();

      // 1600 以內, 則不用進行壓縮
      if (width <= 1600 && height <= 1600) {
        return bytes;
      }

      float scaleWidth;
      float scaleHeight;
      if (width > height) {
        scaleWidth = 1600;
        // The longer side becomes 1600 and the other keeps the aspect ratio: 4000x3000 gives
        // 1600x1200, so both scale factors are 0.4. Square images take the else branch and both
        // sides become 1600.
        scaleHeight = height * (1600 / (float) width);
      } else {
        scaleWidth = width * (1600 / (float) height);
        scaleHeight = 1600;
      }

      float scaleX = scaleWidth / width;
      float scaleY = scaleHeight / height;

      // 取得想要縮放的matrix參數
      Matrix matrix = new Matrix();
      matrix.postScale(scaleX, scaleY);

      // 得到新的圖片
      Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

      // 壓縮比例為90%
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      // Only scaled images are re-encoded, as JPEG at quality 90.
      newBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);

      // 回傳
      byte[] result = outputStream.toByteArray();
      // Only the decoded source is recycled; newBitmap is left to garbage collection.
      bitmap.recycle();

      return result;
    }

    @Override
    protected void onPostExecute(Object result) {
      super.onPostExecute(result);

      // callback comes from BaseApiTask; a null result always maps to onFailure with a fixed
      // message.
      if (callback != null) {
        if (result != null) {
          callback.onSuccess(result);
        } else {
          callback.onFailure("縮圖失敗");
        }
      }
    }
  }
}
