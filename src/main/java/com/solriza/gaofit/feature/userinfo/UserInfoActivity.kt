/*
 * Shows the signed-in user's profile and lets the user edit it through pop-up dialogs. Each time
 * NetworkUtils2.userLiveData emits, bindUser fills the header and rewrites rows 1 to 4 of
 * viewModel.items, then resubmits them to the adapter. Row clicks open a dialog, and the dialog's
 * confirm button calls the matching viewModel change method. Avatar picking goes through
 * PictureSelectorUtil, which asks the interceptor here to check and request permissions; the
 * chosen image comes back in onActivityResult and is uploaded as multipart. Height and weight are
 * edited as an integer picker plus a one-digit decimal picker, and imperial input is converted
 * before it is saved.
 */
package com.solriza.gaofit.feature.userinfo

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.github.dfqin.grantor.PermissionsUtil
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener
import com.luck.picture.lib.interfaces.OnRequestPermissionListener
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.BaseActivity
import com.solriza.gaofit.databinding.ActivityUserInfoBinding
import app.binding.DatePickerDialogBinding as DialogDateChoose2Binding
import app.binding.GenderBinding as DialogSexChooseBinding
import app.binding.InputDialogBinding as DialogSmallInputBinding
import app.binding.WheelPickerDialogBinding as DialogTwoDataChooseBinding
import com.solriza.gaofit.model.User
import com.solriza.gaofit.utils.ByteUtil
import com.solriza.gaofit.utils.PictureSelectorUtil
import com.solriza.gaofit.utils.PreferenceUtil
import com.solriza.gaofit.utils.ToastUtil
import com.solriza.gaofit.utils.preRequestPermission
import dialog.AlertDialogFragment
import ext.click
import format.PatternFormatter
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import network.NetworkUtils2
import java.io.File
import java.util.Date

/**
 * @description UserInfo page Activity
 */
class UserInfoActivity : BaseActivity<ActivityUserInfoBinding>(ActivityUserInfoBinding::inflate) {
    /**
     * Holds the mutable row list items and the change, logout and deregister calls that the
     * dialogs and buttons use.
     */
    private val viewModel: UserInfoViewModel by viewModels()

    private val adapter: UserInfoAdapter by lazy { UserInfoAdapter() }
    /**
     * Read once, lazily, from PreferenceUtil. The picker ranges, unit labels and conversions all
     * depend on it, so a unit change made while this page is open is not picked up.
     */
    private val isMetric: Boolean by lazy { PreferenceUtil.getUnit(this) }
    /**
     * Whole-number part only (metric 100..500, imperial 40..196); the decimal part comes from
     * decimalOptions.
     */
    private val heightOptions: List<Int> by lazy {
        if (isMetric) (100..500).toList() else (40..196).toList()
    }
    /**
     * Whole-number part of the weight: metric 25..500, imperial 56..1101.
     */
    private val weightOptions: List<Int> by lazy {
        if (isMetric) (25..500).toList() else (56..1101).toList()
    }

    /**
     * The index of each entry equals its digit, so a stored decimal digit can be used directly as
     * the picker position.
     */
    private val decimalOptions: List<Int> by lazy {
        (0..9).toList()
    }

    override fun ActivityUserInfoBinding.initView() {
        ivBack.setOnClickListener(::onBackClick)
        recyclerView.adapter = adapter
        // The positions follow the row order in viewModel.items: 0 nickname, 1 sex, 2 birthday, 3
        // weight, 4 height. Type 0 passed to showHeightWeightDialog therefore means weight and 1
        // means height.
        adapter.click { _, _, position ->
            when (position) {
                0 -> showNicknameDialog()
                1 -> showSexDialog()
                2 -> showBirthdayDialog()
                3 -> showHeightWeightDialog(0)
                4 -> showHeightWeightDialog(1)
            }
        }
        rivAvatars.setOnClickListener(::onAvatarClick)
        btnLogout.setOnClickListener(::onLogoutClick)
        btnDeregisterAccount.setOnClickListener(::onDeleteAccountClick)
    }

    override fun initData() {
        // Every emission rebinds the whole page, so a successful change that updates this LiveData
        // refreshes the rows without any other call.
        NetworkUtils2.userLiveData.observe(this) { user ->
            bindUser(user)
        }

        // Shows the initial rows at once; bindUser later submits a copy made with toList() rather
        // than this same list instance.
        adapter.submitList(viewModel.items)
    }

    @SuppressLint("SetTextI18n")
    private fun bindUser(user: User?) {

        // With no user there is nothing to show, so the page closes.
        if (user == null) {
            finish()
            return
        }

        Glide.with(this).load(user.avatarUrl)
            .placeholder(R.drawable.ic_default_avatars)
            .error(R.drawable.ic_default_user_avatars)
            .into(binding.rivAvatars)

        binding.tvNickName.text = user.nickname


        // Only calendar years are subtracted; month and day are ignored. A birthday of 1990-12-31
        // gives 34 on 2024-01-01. A missing birthday shows 0.
        val age = if (user.birthday != null) {
            val date = TimeUtils.string2Date(user.birthday, "yyyy-MM-dd")
            val y1 = TimeUtils.date2String(date, "yyyy").toInt()

            val y2 = TimeUtils.date2String(Date(), "yyyy").toInt()

            y2 - y1
        } else 0
        binding.tvAge.text = age.toString() + " " + getString(R.string.years_old)

        // Only rows 1 to 4 are replaced through copy; row 0 keeps its original value. A sex of 1
        // shows female, and any other value shows male.
        viewModel.items[1] = viewModel.items[1].copy(
            value = getString(if (user.sex == 1) R.string.sex_female else R.string.sex_male)
        )
        viewModel.items[2] = viewModel.items[2].copy(value = user.birthday)
        // The stored Float is shown through toString, e.g. 70.5f shows as "70.5".
        viewModel.items[3] = viewModel.items[3].copy(value = user.weight.toString())
        viewModel.items[4] = viewModel.items[4].copy(value = user.height.toString())

        adapter.submitList(viewModel.items.toList())
    }

    private fun pickAvatar() {
        // Both size arguments are 100dp converted to pixels. The interceptor object below replaces
        // the library's own permission handling.
        PictureSelectorUtil.startSelector(
            this,
            com.blankj.utilcode.util.SizeUtils.dp2px(100f),
            com.blankj.utilcode.util.SizeUtils.dp2px(100f),
            object : OnPermissionsInterceptListener {
                override fun requestPermission(
                    fragment: Fragment,
                    permissionArray: Array<out String>,
                    call: OnRequestPermissionListener
                ) {
                    // Any request that includes CAMERA shows the camera explanation; every other
                    // request shows the storage explanation.
                    val contextText =
                        if (Manifest.permission.CAMERA in permissionArray) R.string.phone_camera_permission_pre_explain
                        else R.string.phone_storage_permission_pre_explain

                    // Only the first permission of the array is passed on, but the outcome is
                    // reported back for the whole array through call.onCall, with true on grant
                    // and false on denial.
                    this@UserInfoActivity.preRequestPermission(
                        permissionArray[0],
                        contextText,
                        {
                            call.onCall(permissionArray, true)
                        },
                        {
                            call.onCall(permissionArray, false)
                        }
                    )
                }

                override fun hasPermissions(
                    fragment: Fragment,
                    permissionArray: Array<out String>
                ): Boolean {
                    // This is true only when the context holds every permission in the array.
                    return PermissionsUtil.hasPermission(fragment.requireContext(), *permissionArray)
                }

            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Only results with request code 188 and RESULT_OK are handled; any other result goes to
        // super only.
        if (requestCode == 188 && resultCode == RESULT_OK) {
            val list = PictureSelector.obtainSelectorList(intent)
            // An empty selection uploads nothing.
            val result = list.firstOrNull() ?: return

            val file = File(result.i())
            val requestBody = file.asRequestBody("image/*".toMediaTypeOrNull())
            val body =
                MultipartBody.Part.createFormData("file", result.fileName, requestBody)

            viewModel.changeAvatar(body)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Edge-to-edge drawing is switched on before super.onCreate. The title is then pushed
        // below the status bar by the inset listener.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        super.onCreate(savedInstanceState)

        // The listener removes itself on its first call, so the status-bar height is added to the
        // top margin only once; without this, each later inset dispatch would push the title
        // further down.
        window.decorView.setOnApplyWindowInsetsListener { _, insets ->
            window.decorView.setOnApplyWindowInsetsListener(null)
            val params = binding.tvTitle.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin += WindowInsetsCompat.toWindowInsetsCompat(insets).getInsets(
                WindowInsetsCompat.Type.statusBars()
            ).top
            binding.tvTitle.layoutParams = params
            insets
        }
    }

    /**
     * Opens a date picker that starts at today. Confirm parses the selected "yyyy-MM-dd" string
     * and saves it only if it is earlier than now. Either way the dialog closes.
     */
    private fun showBirthdayDialog() {
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_date_choose2) {
            override fun onBind(dialog: CustomDialog, v: View) {

                val viewBinding = DialogDateChoose2Binding.bind(v)

                viewBinding.datePickerView.setSelectedDate(Date())
                viewBinding.datePickerView.yearTextFormatter = PatternFormatter(getString(R.string.date_year_pattern))
                viewBinding.datePickerView.monthTextFormatter = PatternFormatter(getString(R.string.date_month_pattern))
                viewBinding.datePickerView.dayTextFormatter = PatternFormatter(getString(R.string.date_day_pattern))
                viewBinding.confirmButton.setOnClickListener {
                    val date = TimeUtils.string2Date(viewBinding.datePickerView.getSelectedDateStr(), "yyyy-MM-dd")

                    // A date equal to or after now is rejected with a toast instead of being
                    // saved.
                    if (date < TimeUtils.getNowDate()) {

                        val date1 = TimeUtils.date2String(date, "yyyy-MM-dd")
                        viewModel.changeBirthday(date1)

                    } else {
                        ToastUtil.showShortResource(R.string.birthday_change_tip)
                    }
                    dialog.dismiss()
                }
            }

        }).setMaskColor(getColor(R.color.mask))
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onAvatarClick(v: View) {
        pickAvatar()
    }

    private fun onLogoutClick(v: View) {
        showConfirmDialog(R.string.tourist_logout_tips) {
            viewModel.logout()
        }
    }

    private fun onDeleteAccountClick(v: View) {
        showConfirmDialog(R.string.cancellation_tips) {
            viewModel.deregisterAccount()
        }
    }

    /**
     * Builds an alert with a fixed title, the given message and confirm and cancel buttons; the
     * confirm listener runs onConfirm.
     */
    private fun showConfirmDialog(text: Int, onConfirm: () -> Unit) {
        AlertDialogFragment.create(
            R.string.dialog_title_alert,
            text,
            R.string.dialog_confirm,
            R.string.dialog_cancel,
        ).setOnConfirmListener { fragment, _ ->
            onConfirm()
            false
        }
    }

    /**
     * The input is prefilled with the current nickname, with the cursor placed at the end, and the
     * keyboard is requested once the view can take focus.
     */
    private fun showNicknameDialog() {
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_small_input) {
            override fun onBind(dialog: CustomDialog, v: View) {

                val viewBinding = DialogSmallInputBinding.bind(v)
                viewBinding.cancelButton.setOnClickListener {
                    dialog.dismiss()
                }
                viewBinding.confirmButton.setOnClickListener {
                    val nickname = viewBinding.inputEditText.text.toString()

                    // A blank or whitespace-only name shows a toast and leaves the dialog open so
                    // the user can correct it.
                    if (nickname.isBlank()) {
                        ToastUtil.showShortResource(R.string.toast_nickname_is_empty)
                        return@setOnClickListener
                    }

                    viewModel.changeNickName(nickname)
                    dialog.dismiss()
                }
                viewBinding.inputEditText.setHint(R.string.nikename_edit_hint)
                viewBinding.inputEditText.setText(NetworkUtils2.userLiveData.value?.nickname)
                viewBinding.inputEditText.setSelection(viewBinding.inputEditText.text?.length ?: 0)
                // Posting delays the focus and keyboard request until the dialog view is attached.
                // Without it, showSoftInput on a view not yet attached may not open the keyboard.
                viewBinding.inputEditText.post {
                    viewBinding.inputEditText.requestFocus()
                    val imm =
                        getSystemService(InputMethodManager::class.java) as InputMethodManager
                    imm.showSoftInput(viewBinding.inputEditText, InputMethodManager.SHOW_IMPLICIT)
                }
            }

        }).setMaskColor(getColor(R.color.mask))
    }

    private fun showSexDialog() {

        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_sex_choose) {
            override fun onBind(dialog: CustomDialog, v: View) {

                val viewBinding = DialogSexChooseBinding.bind(v)
                // Female is sent as 1 and male as 0, the same codes that bindUser reads.
                viewBinding.tvFemale.setOnClickListener {
                    viewModel.changeSex(1)
                    dialog.dismiss()
                }
                viewBinding.tvMale.setOnClickListener {
                    viewModel.changeSex(0)
                    dialog.dismiss()
                }
            }
        }).setMaskColor(getColor(R.color.mask))
    }

    private fun showHeightWeightDialog(type: Int) {
        // The current value is split on "." from Float.toString. For example, 72.5f gives ["72",
        // "5"], and a missing user gives 0f, i.e. "0.0", which becomes ["0", "0"].
        val value = when (type) {
            0 -> NetworkUtils2.userLiveData.value?.weight ?: 0f
            1 -> NetworkUtils2.userLiveData.value?.height ?: 0f
            else -> 0f
        }.toString().split(".")

        val i = value[0]
        val d = value[1]

        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_two_data_choose) {
            override fun onBind(dialog: CustomDialog, v: View) {

                val viewBinding = DialogTwoDataChooseBinding.bind(v)

                // Height (type 1) uses heightOptions; weight and any other type use weightOptions.
                val data = if (type == 1) heightOptions else weightOptions

                viewBinding.pickerView1.setData(data)
                viewBinding.pickerView2.setData(decimalOptions)
                viewBinding.pickerView2.textFormatter = PatternFormatter(".%d")

                val unit = when (type) {
                    0 -> getString(if (isMetric) R.string.unit_kg else R.string.unit_lb)
                    1 -> getString(if (isMetric) R.string.unit_cm else R.string.unit_in)
                    else -> null
                }

                viewBinding.unitText.setText(unit)

                // The integer part is located in the option list by value, so 72 in the metric
                // weight list is at position 47 (72 − 25).
                viewBinding.pickerView1.setSelectedPosition(
                    data.indexOf(i.toInt())
                )
                viewBinding.pickerView2.setSelectedPosition(
                    d.toInt()
                )

                viewBinding.confirmButton.setOnClickListener {

                    val i1 = viewBinding.pickerView1.selectedItem
                    val d1 = viewBinding.pickerView2.selectedItem

                    // The two picker values are recombined as text, e.g. 72 and 5 become "72.5",
                    // which parses to 72.5f.
                    val selected = "$i1.$d1"

                    val result = selected.toFloat()

                    if (type == 0) {
                        // Imperial weight is converted with ByteUtil.poundsToKilograms before
                        // saving; metric weight is saved as picked.
                        val weight = if (!isMetric) ByteUtil.poundsToKilograms(result)
                        else result
                        viewModel.changeWeight(weight)

                    } else {

                        // Imperial height is converted with ByteUtil.inchToCm, then formatted by
                        // ByteUtil.formatFloatFixed with 1 and parsed back to Float; metric height
                        // is saved as picked.
                        val height = if (isMetric) result
                        else ByteUtil.formatFloatFixed(ByteUtil.inchToCm(result), 1).toFloat()

                        viewModel.changeHeight(height)
                    }
                    dialog.dismiss()
                }
            }

        }).setMaskColor(getColor(R.color.mask))
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, UserInfoActivity::class.java))
        }
    }
}
