/*
 * Shows the contact list kept on the connected device, lets the user add, edit and delete entries,
 * and writes the list back in pages of five. On creation it loads the saved device, registers
 * ContactResultReceiver and issues the first contact request through DeviceCommandHelper. The
 * replies arrive as broadcasts and fill the contacts list that backs ContactAdapter. Tapping send
 * pushes page 0, and each SET_CONTACT_RESULT broadcast triggers the next page until the last one
 * is confirmed. For type-10 devices the list is passed to syncContacts again when the activity is
 * destroyed.
 */
package com.solriza.gaofit.ui.activity;

import app.dialog.ContactEditDialog;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.solriza.gaofit.R;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.pojo.DeviceContact;
import com.solriza.gaofit.utils.ProgressDialogUtil;
import com.solriza.gaofit.utils.ToastUtil;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import app.measure.DeviceCommandHelper;

import app.adapter.ContactAdapter;

import app.ui.decor.GridDividerDecoration;

import app.device.DeviceStorage;

/**
 * Implements ContactEditDialog.ContactActionListener so the dialog opened from a row can report
 * back through onConfirm or onDelete with that row's position.
 */
@ContentView(R.layout.activity_device_contact)
public class DeviceContactActivity extends BaseSwipeBackActivity implements ContactEditDialog.ContactActionListener {

    /**
     * Hidden whenever contacts becomes empty, and noDataLayout is shown in its place.
     */
    @ViewInject(R.id.rvContent)
    public SwipeRecyclerView recyclerView;
    @ViewInject(R.id.no_data_ll)
    public LinearLayout noDataLayout;
    /**
     * Shown once the list has entries. Any local add, edit or delete enables it, and
     * updateViewState disables it after the last page has been sent.
     */
    @ViewInject(R.id.sent_contact)
    public Button sendButton;
    @ViewInject(R.id.ll)
    public LinearLayout contentLayout;
    @ViewInject(R.id.fl)
    public FrameLayout frameLayout;
    /**
     * Loaded in onCreate. Its type chooses between the setContactsList and syncContacts paths,
     * both on start and on destroy.
     */
    public BleDevice device;
    public ContactResultReceiver receiver;
    /**
     * The same list object is handed to ContactAdapter, so every change here must be followed by
     * the matching adapter notify call or the rows drift out of step.
     */
    public List<DeviceContact> contacts;
    public ContactAdapter adapter;
    /**
     * Checked before the system contact picker is opened.
     */
    public final String[] permissions = {Manifest.permission.READ_CONTACTS};
    /**
     * Set from the tapped row in onItemClick, trimmed, just before the edit dialog opens.
     */
    public String contactName;
    public String contactNumber;
    /**
     * Delegates to createSwipeMenu for each row the SwipeRecyclerView lays out.
     */
    public SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, position) -> createSwipeMenu(leftMenu, rightMenu, position);



    // 创建滑动菜单
    private void createSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        // Builds a single delete item in the right menu. The left menu stays empty, and position
        // is ignored, so every row gets the same menu.
        SwipeMenuItem deleteItem = new SwipeMenuItem(getBaseContext());
        deleteItem.n(R.drawable.ic_delete);
        deleteItem.setText(R.string.delete);
        deleteItem.s(android.R.color.white);
        deleteItem.l(android.R.color.holo_red_light);
        deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.item_menu_width));
        deleteItem.setHeight(getResources().getDimensionPixelSize(R.dimen.item_menu_height));
        rightMenu.addMenuItem(deleteItem);
    }

    // 删除菜单点击事件
    private void onDeleteMenuClick(SwipeMenuBridge menuBridge, int position) {
        // The menu is closed first, so the row slides back whether or not the deletion is later
        // confirmed.
        menuBridge.closeMenu();
        showDeleteConfirmDialog(position);
    }

    // 列表项点击事件
    private void onItemClick(View view, int position) {
        // position indexes contacts directly, because the adapter shows the list in order with no
        // headers.
        DeviceContact contact = contacts.get(position);
        contactName = contact.getName().trim();
        contactNumber = contact.getNumber().trim();
        // The position travels with the dialog, so onConfirm and onDelete know which entry to
        // replace or remove.
        ContactEditDialog dialog = ContactEditDialog.newInstance(position, contactName, contactNumber);
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "deviceContact");
    }

    // Event注解绑定
    @Event(R.id.ibBack)
    private void ibBackClick(View view) {
        finish();
    }

    @Event(R.id.ibPlus)
    private void ibPlusClick(View view) {
        // Without READ_CONTACTS the picker result could not be queried, so the request goes
        // through PermissionsUtil first and the picker opens only from the granted callback.
        if (!PermissionsUtil.hasPermission(this, permissions)) {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    if (contacts != null && contacts.size() >= 15) {
                        ToastUtil.showShortResource(R.string.contact_init);
                        return;
                    }
                    launchContactPicker();
                }

                // A refusal is ignored: no message is shown and the list stays as it was.
                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                }
            }, permissions, false, null);
        } else {
            // The 15-contact cap is checked here and in the permission-granted callback.
            if (contacts != null && contacts.size() >= 15) {
                ToastUtil.showShortResource(R.string.contact_init);
                return;
            }
            launchContactPicker();
        }
    }

    // 发送按钮点击事件
    private void onSendClick(View view) {
        // Pages are counted from the current list. For example, 7 contacts give 2 pages, and page
        // 0 carries entries 0 to 4.
        int totalPackages = countPages();
        List<DeviceContact> pageContacts = getContactsOfPage(0);
        // Only page 0 is sent here. The remaining pages are sent one by one from the
        // SET_CONTACT_RESULT branch of the receiver as each page is acknowledged.
        DeviceCommandHelper.setContactsList(this, false, 0, totalPackages, pageContacts);
        ProgressDialogUtil.showProgressDialog(this, R.string.loading);
    }

    // 添加新联系人
    public final void addNewContact(String name, String phone) {
        // An entry with exactly the same name and number makes the call a no-op, so picking the
        // same contact twice leaves the list and views untouched.
        if (!contacts.isEmpty()) {
            for (DeviceContact existing : contacts) {
                if (existing.getName().equals(name) && existing.getNumber().equals(phone)) {
                    return;
                }
            }
        }
        // The visibility and background changes switch the screen out of its empty state, the
        // reverse of what removeContactAt does when the last entry goes.
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setEnabled(true);
        addContactIfAbsent(new DeviceContact(name, phone));
        noDataLayout.setVisibility(View.GONE);
        frameLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        contentLayout.setBackgroundColor(getColor(R.color.write));
        recyclerView.setVisibility(View.VISIBLE);
        // The new entry is expected to sit at the end, because addContactIfAbsent appends.
        adapter.notifyItemInserted(contacts.size() - 1);
    }

    // 添加联系人（去重）
    public final void addContactIfAbsent(DeviceContact contact) {
        // Relies on DeviceContact's equality. Broadcast entries from the device use this directly,
        // without the name and number loop in addNewContact.
        if (!contacts.contains(contact)) {
            contacts.add(contact);
        }
    }

    // 显示删除确认对话框
    public final void showDeleteConfirmDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_delete_contact);
        // The lambda captures the position at the time the dialog opens, and removeContactAt uses
        // that index when confirmed.
        builder.setPositiveButton(R.string.dialog_confirm, (dialog, which) -> removeContactAt(position, dialog, which));
        builder.setNegativeButton(R.string.dialog_cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Runs after show(), so the width is set on the window of the dialog that is already
        // displayed.
        setDialogWidth(dialog);
    }

    // 删除指定位置联系人
    private void removeContactAt(int index, DialogInterface dialog, int which) {
        dialog.dismiss();
        // Removal happens before the empty check, so deleting the only entry switches the screen
        // to its no-data layout.
        contacts.remove(index);
        if (contacts.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            frameLayout.setBackgroundColor(getColor(R.color.home_bg));
            contentLayout.setBackgroundColor(getColor(R.color.gray_bg));
        }
        // Any deletion leaves the device out of date, so sending is allowed again.
        sendButton.setEnabled(true);
        adapter.notifyItemRemoved(index);
    }

    // 获取指定页的联系人
    public final List<DeviceContact> getContactsOfPage(int pageIndex) {
        // Collects up to five entries starting at 5 * pageIndex. For example, with 12 contacts,
        // page 2 yields indices 10 and 11, and page 3 yields an empty list.
        List<DeviceContact> result = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            int globalIndex = 5 * pageIndex + i;
            if (!contacts.isEmpty() && globalIndex <= contacts.size() - 1) {
                DeviceContact contact = contacts.get(globalIndex);
                result.add(contact);
            }
        }
        return result;
    }

    // 计算总页数
    public final int countPages() {
        // Ceiling of size / 5. For example, 12 gives 12 / 5 + 1 = 3, 10 gives 2, and an empty list
        // gives 0.
        return contacts.size() % 5 == 0 ? contacts.size() / 5 : contacts.size() / 5 + 1;
    }

    // 设置对话框宽度
    public final void setDialogWidth(AlertDialog dialog) {
        Window window = dialog.getWindow();

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // Takes 95% of the display width. For example, 1080 px becomes 1026 px, and the dialog is
        // centred.
        params.width = (int) (display.getWidth() * 0.95);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText(getString(R.string.title_contact));
        setWhiteStatusBar();

        recyclerView.g1();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new GridDividerDecoration(
                getResources().getColor(R.color.line),
                -1,
                (int) getResources().getDimension(R.dimen.divider_height)
        ));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener((menuBridge, position) -> onDeleteMenuClick(menuBridge, position));
        recyclerView.setOnItemClickListener((view, position) -> onItemClick(view, position));
        // The send button is wired here rather than with @Event, unlike the back and plus buttons.
        findViewById(R.id.sent_contact).setOnClickListener(view -> onSendClick(view));
        // The list must exist before the adapter is built and before the receiver is registered,
        // because the broadcasts add to it.
        contacts = new ArrayList<>();
        adapter = new ContactAdapter(contacts);
        recyclerView.setAdapter(adapter);

        // device is dereferenced just below without a null check, so a device must already be
        // stored when this screen opens.
        device = DeviceStorage.loadDevice(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.solriza.gaofit.Read.contact");
        intentFilter.addAction("com.solriza.gaofit.READ_CONTACT_DONE");
        intentFilter.addAction("com.solriza.gaofit.READ_CONTACT_RESULT");
        intentFilter.addAction("com.solriza.gaofit.SET_CONTACT_RESULT");
        receiver = new ContactResultReceiver();
        // Registered as not exported, so only broadcasts from inside the app reach the receiver.
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Type-10 devices start with setContactsList in read mode at package 0. The other types
        // use syncContacts with a null list.
        if (DeviceCommandHelper.isType10(device.getType())) {
            DeviceCommandHelper.setContactsList(this, true, 0, 0, null);
        } else {
            DeviceCommandHelper.syncContacts(this, device.getType(), true, null);
        }

        // The progress dialog is normally dismissed by READ_CONTACT_DONE. The 20-second delayed
        // dismiss covers a device that never answers.
        ProgressDialogUtil.showProgressDialog(this, R.string.loading);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtil.dismissDelayed();
            }
        }, 20000L);
    }

    @Override
    public void onDestroy() {
        // For type-10 devices the current list is handed to syncContacts with false as the screen
        // closes, and the null checks guard a partly built activity.
        if (device != null && contacts != null && DeviceCommandHelper.isType10(device.getType())) {
            DeviceCommandHelper.syncContacts(this, device.getType(), false, contacts);
        }
        // Unregistered before super.onDestroy so the receiver cannot touch views after the
        // activity is gone.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Must match the code used in launchContactPicker. resultCode is not checked, so only a
        // non-null data intent leads to an add.
        final int REQUEST_CODE_CONTACT = 100;
        if (requestCode == REQUEST_CODE_CONTACT && data != null) {
            Uri contactUri = data.getData();
            String[] contactInfo = readContactFromUri(contactUri);
            if (contactInfo == null) return;

            String phoneName = contactInfo[0].trim();
            // All spaces are stripped from the number. For example, "12 34 56" becomes "123456".
            // Only outer whitespace is trimmed from the name.
            String phoneNumber = contactInfo[1].trim().replace(" ", "");

            LogUtils.i("联系人名称：" + phoneName + ",联系人号码：" + phoneNumber);

            // A contact with no phone number comes back as an empty string from readContactFromUri
            // and is rejected here with a toast.
            if (phoneNumber.isEmpty()) {
                ToastUtil.showShortResource(R.string.tip_empty_phone_number);
                return;
            }

            addNewContact(phoneName, phoneNumber);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 从URI读取联系人信息
    @Nullable
    public final String[] readContactFromUri(Uri contactUri) {
        // Returns null only when there is no URI or no cursor. Otherwise it returns a name and
        // number pair whose fields default to empty strings.
        if (contactUri == null) return null;

        ContentResolver contentResolver = getContentResolver();
        Cursor contactCursor = contentResolver.query(contactUri, null, null, null, null);
        if (contactCursor == null) return null;

        String[] result = {"", ""};
        String contactId = null;
        boolean hasPhoneNumber = false;

        if (contactCursor.moveToFirst()) {
            contactId = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));
            result[0] = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // The contacts provider stores this flag as "1" when the contact has at least one
            // number.
            hasPhoneNumber = "1".equals(contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
        }
        contactCursor.close();

        if (contactId != null && hasPhoneNumber) {
            // Looks up the picked contact's phone rows by its id and keeps only the first number
            // the cursor returns.
            Cursor phoneCursor = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactId},
                    null
            );
            if (phoneCursor != null) {
                if (phoneCursor.moveToFirst()) {
                    result[1] = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phoneCursor.close();
            }
        }

        return result;
    }

    // 启动系统通讯录选择界面
    public final void launchContactPicker() {
        final int REQUEST_CODE_CONTACT = 100;
        // Opens the system contact picker. The chosen contact's URI comes back in onActivityResult
        // under request code 100.
        Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactIntent, REQUEST_CODE_CONTACT);
    }

    // 联系人修改回调
    @Override
    public void onConfirm(int position, String name, String phone) {
        // A negative position from the dialog means there is no row to update.
        if (position < 0) return;

        if (!contacts.isEmpty()) {
            for (DeviceContact existing : contacts) {
                // The comparison uses the untrimmed input, so an edit identical to any existing
                // entry, including the row itself, changes nothing and leaves the send button
                // state as it is.
                if (existing.getName().equals(name) && existing.getNumber().equals(phone)) {
                    return;
                }
            }
        }

        sendButton.setEnabled(true);
        DeviceContact existed = contacts.get(position);
        // Replaces the element with a copy holding the trimmed values instead of changing the
        // stored object in place.
        existed = existed.copy(name.trim(), phone.trim());
        contacts.set(position, existed);
        adapter.notifyItemChanged(position);
    }

    // 联系人删除回调
    @Override
    public void onDelete(int position) {
        // The size check keeps a stale position from a dialog that outlived a deletion from
        // throwing.
        if (contacts.size() > position) {
            contacts.remove(position);
            adapter.notifyItemRemoved(position);

            if (contacts.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                frameLayout.setBackgroundColor(getColor(R.color.home_bg));
            }

            sendButton.setEnabled(true);
        }
    }



    // 设备联系人广播接收器
    public class ContactResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // One contact per broadcast while reading from the device. Extras missing either field
            // are dropped.
            if ("com.solriza.gaofit.Read.contact".equals(action)) {
                String contactName = intent.getStringExtra("name");
                String contactNumber = intent.getStringExtra("number");

                if (contactName != null && contactNumber != null) {
                    addContactIfAbsent(new DeviceContact(contactName, contactNumber));
                    // A full refresh is used because addContactIfAbsent may or may not have
                    // appended a row.
                    adapter.notifyDataSetChanged();
                }
            }

            else if ("com.solriza.gaofit.READ_CONTACT_DONE".equals(action)) {
                // The read is finished: the empty layout or the send button is shown, and the
                // loading dialog opened in onCreate is dismissed.
                if (contacts.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    contentLayout.setBackgroundColor(getColor(R.color.gray_bg));
                    frameLayout.setBackgroundColor(getColor(R.color.home_bg));
                    sendButton.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.VISIBLE);
                }
                ProgressDialogUtil.dismissDelayed();
            }

            else if ("com.solriza.gaofit.READ_CONTACT_RESULT".equals(action)) {
                // Asks for the next package by passing packageNum + 1 as both the index and the
                // total, so reading advances one package per result until the device sends
                // READ_CONTACT_DONE.
                int packageIndex = intent.getIntExtra("packageNum", 0);
                DeviceCommandHelper.setContactsList(DeviceContactActivity.this, true,
                        packageIndex + 1, packageIndex + 1, null);
            }

            else if ("com.solriza.gaofit.SET_CONTACT_RESULT".equals(action)) {
                int currentPackage = intent.getIntExtra("packageNum", 0);
                LogUtils.i("当前包数packageNum:" + currentPackage);

                int totalPackages = countPages();
                // With an empty list, package 2 ends the chain. Otherwise the chain ends once
                // packageNum reaches the page count plus one. For example, with 12 contacts (3
                // pages) it stops when packageNum is 4, and any page past index 2 is sent as an
                // empty list.
                boolean isLast = contacts.isEmpty() ?
                        (currentPackage == 2) :
                        (totalPackages <= currentPackage - 1);

                if (isLast) {
                    ProgressDialogUtil.dismissDelayed();
                    updateViewState();
                } else {
                    // The page count is recomputed on each step, so edits made during sending
                    // change the total that is passed.
                    int nextPage = currentPackage + 1;
                    List<DeviceContact> nextPageContacts = getContactsOfPage(nextPage);
                    DeviceCommandHelper.setContactsList(DeviceContactActivity.this, false,
                            nextPage, countPages(), nextPageContacts);
                }
            }
        }
    }

    /**
     * Called after the last page is confirmed. It shows the empty layout, or disables send until
     * the next local change re-enables it.
     */
    public final void updateViewState() {
        if (contacts.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            contentLayout.setBackgroundColor(getColor(R.color.gray_bg));
            frameLayout.setBackgroundColor(getColor(R.color.home_bg));
            sendButton.setVisibility(View.GONE);
        } else {
            sendButton.setVisibility(View.VISIBLE);
            sendButton.setEnabled(false);
        }
    }
}
