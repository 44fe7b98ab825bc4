package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.repository.AccountRepository
import app.repository.BaseRepository
import app.repository.BranchSource
import app.repository.LocationRepository
import app.repository.TaskDefaultRepository
import com.belvatra.CALOpen.application.CALopenApplication
import com.belvatra.CALOpen.common.BaseFragment
import com.belvatra.CALOpen.main.MainActivity

/**
 * @param repository この AppViewModelFactory を使用して生成する ViewModel のうち、
 * コンストラクタの引数に Repository を取るものに渡すRepositoryインスタンス。
 */
class AppViewModelFactory(
    private val application: CALopenApplication,
    private val repository: BaseRepository?
) : ViewModelProvider.AndroidViewModelFactory(application) {

    /**
     * Branches are tried top to bottom, and the first class that modelClass can be assigned from
     * wins. Each cast of repository throws if it is null or of another type, so callers must pass
     * the matching repository for these ViewModels.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = when {
            modelClass.isAssignableFrom(PassportArguments::class.java) -> PassportArguments()
            modelClass.isAssignableFrom(OpenAccountViewModel::class.java) -> OpenAccountViewModel()
            modelClass.isAssignableFrom(AccountOpenViewModel::class.java) -> AccountOpenViewModel()
            modelClass.isAssignableFrom(BranchLocationViewModel::class.java) -> BranchLocationViewModel(repository as LocationRepository)
            modelClass.isAssignableFrom(SelectBidViewModel::class.java) -> SelectBidViewModel(application.prefs, repository as BranchSource)
            modelClass.isAssignableFrom(DefaultTaskViewModel::class.java) -> DefaultTaskViewModel(application, repository as TaskDefaultRepository)
            modelClass.isAssignableFrom(PassportViewModel::class.java) -> PassportViewModel(application.prefs)
            modelClass.isAssignableFrom(AccountViewModel::class.java) -> AccountViewModel(application, repository as AccountRepository, application.prefs)
            modelClass.isAssignableFrom(UploadRemitViewModel::class.java) -> UploadRemitViewModel(repository as AccountRepository)
            else -> super.create(modelClass)
        }
        // The instance built is always assignable to modelClass, so this cast holds.
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }

    companion object {
        /**
         * @param vmStoreOwner 生成する ViewModel が所属する ViewModelStoreOwner
         * @param clazz 生成する ViewModel の Class。
         * @param data [clazz] のコンストラクタの引数に Repository を取る場合はこれを指定する。
         */
        fun <T : ViewModel?> create(
            vmStoreOwner: ViewModelStoreOwner,
            application: CALopenApplication,
            clazz: Class<T>,
            data: BaseRepository?
        ): T {
            // ViewModelProvider returns the instance already held by vmStoreOwner when one exists.
            // The factory, and so data, is only used on the first request for clazz.
            return ViewModelProvider(vmStoreOwner, AppViewModelFactory(application, data)).get(clazz)
        }

        /**
         * @param fragment 生成する ViewModel が所属する ViewModelStoreOwner となる Fragment。
         * @param clazz 生成する ViewModel の Class。
         * @param repository [clazz] のコンストラクタの引数に Repository を取る場合はこれを指定する。
         */
        @JvmStatic
        fun <T : ViewModel?> createForFragment(fragment: BaseFragment, clazz: Class<T>, repository: BaseRepository? = null): T {
            // The Fragment is the store owner, so the ViewModel is scoped to that Fragment rather
            // than to its Activity.
            return create(fragment, fragment.mainActivity.app, clazz, repository)
        }

        /**
         * @param activity 生成する ViewModel が所属する ViewModelStoreOwner となる MainActivity。
         * @param clazz 生成する ViewModel の Class。
         * @param repository [clazz] のコンストラクタの引数に Repository を取る場合はこれを指定する。
         */
        @JvmStatic
        fun <T : ViewModel?> createForActivity(activity: MainActivity, clazz: Class<T>, repository: BaseRepository? = null): T {
            // Scoped to the Activity, so its Fragments can share the instance through this owner.
            return create(activity, activity.app, clazz, repository)
        }
    }
}
