/*
 * Declares the Dagger component tree Hilt uses for this app: SingletonC at the root, with
 * ActivityRetainedC and ServiceC as children, ActivityC and ViewModelC under ActivityRetainedC,
 * FragmentC and ViewC under ActivityC, and ViewWithFragmentC under FragmentC. A parent gains a
 * child by listing that child's builder module, whose @Binds maps the child's Builder onto the
 * matching Hilt builder interface. App-wide modules sit on SingletonC, so every component below
 * can resolve their bindings. An object's fields are filled only by the component that implements
 * its injector interface, such as MainActivity in ActivityC.
 */
package com.zalmerex.driver;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.zalmerex.driver.core.location.LocationForegroundService_GeneratedInjector;
import com.zalmerex.driver.core.location.LocationModule;
import com.zalmerex.driver.core.network.NetworkModule;
import com.zalmerex.driver.core.notifications.ZalmeRexFCMService_GeneratedInjector;
import com.zalmerex.driver.core.storage.DatabaseModule;
import com.zalmerex.driver.core.storage.OfflineSyncWorker_HiltModule;
import com.zalmerex.driver.features.delivery.DeliveryNoteDetailViewModel_HiltModules;
import com.zalmerex.driver.features.delivery.DeliveryNoteListViewModel_HiltModules;
import com.zalmerex.driver.features.delivery.DeliveryViewModel_HiltModules;
import com.zalmerex.driver.features.delivery.DeliveryWorkflowHelper_HiltModules;
import com.zalmerex.driver.features.delivery.StandaloneDeliveryNoteViewModel_HiltModules;
import com.zalmerex.driver.features.documents.DriverDocumentsViewModel_HiltModules;
import com.zalmerex.driver.features.home.HomeScreenAuthHelper_HiltModules;
import com.zalmerex.driver.features.home.HomeViewModel_HiltModules;
import com.zalmerex.driver.features.home.OnboardingChecklistViewModel_HiltModules;
import com.zalmerex.driver.features.home.ShiftViewModel_HiltModules;
import com.zalmerex.driver.features.login.ForgotPasswordViewModel_HiltModules;
import com.zalmerex.driver.features.login.LoginViewModel_HiltModules;
import com.zalmerex.driver.features.login.ResetPasswordViewModel_HiltModules;
import com.zalmerex.driver.features.missions.MissionDetailViewModel_HiltModules;
import com.zalmerex.driver.features.missions.MissionListViewModel_HiltModules;
import com.zalmerex.driver.features.profile.ProfileHelpers_HiltModules;
import com.zalmerex.driver.features.profile.ProfileViewModel_HiltModules;
import com.zalmerex.driver.features.profile.TwoFactorViewModel_HiltModules;
import com.zalmerex.driver.features.splash.SplashViewModel_HiltModules;
import com.zalmerex.driver.ui.navigation.MainScreenViewModel_HiltModules;
import com.zalmerex.driver.ui.navigation.NavHostViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;

import javax.inject.Singleton;

public final class ZalmeRexApp_HiltComponents {
  /**
   * Only the nested types are used; the private constructor keeps this holder from being
   * instantiated.
   */
  private ZalmeRexApp_HiltComponents() {
  }

  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder activityRetainedCBuilder(
        ActivityRetainedC.Builder builder);
  }

  /**
   * Listed on SingletonC, so ServiceC is a direct child of the root and not of any activity
   * component; services therefore cannot reach activity-scoped or retained bindings.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder serviceCBuilder(ServiceC.Builder builder);
  }

  /**
   * Listed on ActivityRetainedC, so every ViewModelC is created from a retained component and can
   * use its bindings, including the per-class KeyModule entries and the saved-state module listed
   * there.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder viewModelCBuilder(ViewModelC.Builder builder);
  }

  /**
   * Listed on ActivityRetainedC, so ActivityC is a sibling of ViewModelC and neither can see the
   * other's bindings.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder activityCBuilder(ActivityC.Builder builder);
  }

  /**
   * Listed on ActivityC, making FragmentC a child of the activity component.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder fragmentCBuilder(FragmentC.Builder builder);
  }

  /**
   * Listed on ActivityC, so ViewC hangs directly off the activity and cannot resolve
   * fragment-scoped bindings; ViewWithFragmentC covers views that need them.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder viewCBuilder(ViewC.Builder builder);
  }

  /**
   * Listed only on FragmentC, the single parent of ViewWithFragmentC.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder viewWithFragmentCBuilder(
        ViewWithFragmentC.Builder builder);
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          DatabaseModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          LocationModule.class,
          NetworkModule.class,
          OfflineSyncWorker_HiltModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements ZalmeRexApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @Subcomponent(
      modules = {
          DeliveryNoteDetailViewModel_HiltModules.KeyModule.class,
          DeliveryNoteListViewModel_HiltModules.KeyModule.class,
          DeliveryViewModel_HiltModules.KeyModule.class,
          DeliveryWorkflowHelper_HiltModules.KeyModule.class,
          DriverDocumentsViewModel_HiltModules.KeyModule.class,
          ForgotPasswordViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeScreenAuthHelper_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MainScreenViewModel_HiltModules.KeyModule.class,
          MissionDetailViewModel_HiltModules.KeyModule.class,
          MissionListViewModel_HiltModules.KeyModule.class,
          NavHostViewModel_HiltModules.KeyModule.class,
          OnboardingChecklistViewModel_HiltModules.KeyModule.class,
          ProfileHelpers_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          ResetPasswordViewModel_HiltModules.KeyModule.class,
          ShiftViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          StandaloneDeliveryNoteViewModel_HiltModules.KeyModule.class,
          TwoFactorViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // The builder bound by ActivityRetainedCBuilderModule; SingletonC exposes it through its
    // builder entry point, so every retained component is started from the root.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Implements MainActivity_GeneratedInjector, so MainActivity's fields are filled here with
   * access to activity-scoped, retained and singleton bindings. The DefaultViewModelFactories and
   * HiltViewModelFactory entry points are how the activity obtains its ViewModel factory. The
   * fragment and view builder entry points are how child components are started from it.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Reached through ActivityRetainedC's ActivityComponentBuilderEntryPoint, so an ActivityC is
    // always built from a retained component rather than from the root.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          DeliveryNoteDetailViewModel_HiltModules.BindsModule.class,
          DeliveryNoteListViewModel_HiltModules.BindsModule.class,
          DeliveryViewModel_HiltModules.BindsModule.class,
          DeliveryWorkflowHelper_HiltModules.BindsModule.class,
          DriverDocumentsViewModel_HiltModules.BindsModule.class,
          ForgotPasswordViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeScreenAuthHelper_HiltModules.BindsModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MainScreenViewModel_HiltModules.BindsModule.class,
          MissionDetailViewModel_HiltModules.BindsModule.class,
          MissionListViewModel_HiltModules.BindsModule.class,
          NavHostViewModel_HiltModules.BindsModule.class,
          OnboardingChecklistViewModel_HiltModules.BindsModule.class,
          ProfileHelpers_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          ResetPasswordViewModel_HiltModules.BindsModule.class,
          ShiftViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          StandaloneDeliveryNoteViewModel_HiltModules.BindsModule.class,
          TwoFactorViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Bound as the generic ViewModelComponentBuilder by ViewModelCBuilderModule inside
    // ActivityRetainedC.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Implements no injector interface, so no fragment's fields are filled here; it serves the
   * fragment ViewModel-factory entry point and is the parent of ViewWithFragmentC.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Child of FragmentC, so unlike ViewC it can resolve fragment-scoped bindings.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * LocationForegroundService and ZalmeRexFCMService are both injected through this component
   * type. Its parent is SingletonC, so the services share only singleton-scoped objects with the
   * rest of the app.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements LocationForegroundService_GeneratedInjector,
      ZalmeRexFCMService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
