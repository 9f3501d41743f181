package profile

import com.solriza.gaofit.core.data.repository.FirstGaoFitDataRepository
import com.solriza.gaofit.model.User
import kotlinx.coroutines.flow.Flow
import network.NetworkUtils2

/**
 * Profile edits: each sends one field of the logged-in user to the server (updateUserInfo) and
 * emits the user the server returns.
 */
object BasePresenter {

    fun modifyBirthday(birthday: String): Flow<User> = modify("birthday", birthday)

    fun modifyHeight(height: Float): Flow<User> = modify("height", height)

    fun modifyNickName(nickName: String): Flow<User> = modify("nickname", nickName)

    fun modifySex(sex: Int): Flow<User> = modify("sex", sex)

    fun modifyWeight(weight: Float): Flow<User> = modify("weight", weight)

    private fun modify(key: String, value: Any): Flow<User> =
        FirstGaoFitDataRepository.updateUserInfo(
            mapOf("token" to NetworkUtils2.userLiveData.value!!.token, key to value)
        )
}
