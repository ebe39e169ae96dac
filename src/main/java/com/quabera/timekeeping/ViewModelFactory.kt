/*
 * Builds every screen's ViewModel for ViewModelProvider from one ApiHelper and an optional
 * Context. The provider passes the requested class to create. create checks it against each known
 * ViewModel in turn and builds the first match with a fresh Repository around the shared
 * ApiHelper. Some ViewModels also need the Context, so a factory made without one works only for
 * the others.
 */
package com.quabera.timekeeping

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quabera.timekeeping.data.api.ApiHelper
import com.quabera.timekeeping.data.repository.Repository
import com.quabera.timekeeping.ui.areadetail.AreaDetailViewModel
import com.quabera.timekeeping.ui.arealist.AreaListViewModel
import com.quabera.timekeeping.ui.bottomsheetselectbeacons.SelectBeaconsViewModel
import com.quabera.timekeeping.ui.checkface.CheckFaceViewModel
import com.quabera.timekeeping.ui.employeedetail.EmployeeDetailViewModel
import com.quabera.timekeeping.ui.info.InfoViewModel
import com.quabera.timekeeping.ui.listtimekeepingemployees.ListTimekeepingEmployeesViewModel
import com.quabera.timekeeping.ui.main.MainTimekeepingViewModel
import com.quabera.timekeeping.ui.map.OsmViewModel
import com.quabera.timekeeping.ui.registerface.RegisterFaceViewModel
import com.quabera.timekeeping.ui.registersuccess.RegisterSuccessViewModel
import com.quabera.timekeeping.ui.selectstaff.SelectStaffViewModel
import com.quabera.timekeeping.ui.showallstaff.ShowAllStaffViewModel
import com.quabera.timekeeping.ui.timekeepinghistory.TimekeepingHistoryViewModel

/**
 * context defaults to null. InfoViewModel, CheckFaceViewModel, RegisterFaceViewModel and
 * ListTimekeepingEmployeesViewModel dereference it with !!, so asking for one of these from a
 * factory built without a Context throws NullPointerException.
 */
class ViewModelFactory(private val apiHelper: ApiHelper, private val context: Context? = null) :
    ViewModelProvider.Factory {

    /**
     * The unchecked cast holds only because each branch returns an instance of the class it just
     * tested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when modelClass is the listed class or one of its supertypes,
        // and branches are tried top to bottom, so the first hit wins. A request for
        // ViewModel::class.java itself matches the first branch and gets a
        // MainTimekeepingViewModel.
        return when {
            // Each branch builds its own Repository, so ViewModels never share a Repository
            // instance, only the ApiHelper.
            modelClass.isAssignableFrom(MainTimekeepingViewModel::class.java) -> MainTimekeepingViewModel(
                Repository(apiHelper)
            ) as T
            modelClass.isAssignableFrom(InfoViewModel::class.java) -> InfoViewModel(
                Repository(apiHelper), context!!
            ) as T
            modelClass.isAssignableFrom(CheckFaceViewModel::class.java) -> CheckFaceViewModel(
                Repository(apiHelper), context!!
            ) as T

            modelClass.isAssignableFrom(AreaListViewModel::class.java) -> AreaListViewModel(Repository(apiHelper)) as T
            modelClass.isAssignableFrom(AreaDetailViewModel::class.java) -> AreaDetailViewModel(
                Repository(apiHelper)
            ) as T
            modelClass.isAssignableFrom(SelectStaffViewModel::class.java) -> SelectStaffViewModel(
                Repository(apiHelper)
            ) as T
            modelClass.isAssignableFrom(RegisterFaceViewModel::class.java) -> RegisterFaceViewModel(
                Repository(apiHelper), context!!
            ) as T
            modelClass.isAssignableFrom(RegisterSuccessViewModel::class.java) -> RegisterSuccessViewModel(
                Repository(apiHelper)
            ) as T

            modelClass.isAssignableFrom(EmployeeDetailViewModel::class.java) -> EmployeeDetailViewModel(
                Repository(apiHelper)
            ) as T
            modelClass.isAssignableFrom(ListTimekeepingEmployeesViewModel::class.java) -> ListTimekeepingEmployeesViewModel(
                Repository(apiHelper), context!!
            ) as T
            modelClass.isAssignableFrom(OsmViewModel::class.java) -> OsmViewModel(
                Repository(
                    apiHelper
                )
            ) as T
            modelClass.isAssignableFrom(ShowAllStaffViewModel::class.java) -> ShowAllStaffViewModel(
                Repository(apiHelper)
            ) as T
            modelClass.isAssignableFrom(SelectBeaconsViewModel::class.java) -> SelectBeaconsViewModel(
                Repository(apiHelper)
            ) as T
            // Any class not listed above falls through to the exception, so a new ViewModel needs
            // its own branch here before ViewModelProvider can build it.
            modelClass.isAssignableFrom(TimekeepingHistoryViewModel::class.java) -> TimekeepingHistoryViewModel(
                Repository(apiHelper)
            ) as T
            else -> throw IllegalArgumentException("Unknown class name")
        }
    }

}
