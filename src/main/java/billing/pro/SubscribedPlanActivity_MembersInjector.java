/*
 * Injects the language and subscription repository into a SubscribedPlanActivity, in the same way
 * as the ProActivity injector. The two providers are held for the injector's lifetime and each is
 * read once per injectMembers call, with the language set first.
 */
package billing.pro;

import billing.helper.BillingEnabledActivity_MembersInjector;

import com.SubscriptionDb.repository.SubscriptionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("assignment.type.incompatible")
public final class SubscribedPlanActivity_MembersInjector implements
    MembersInjector<SubscribedPlanActivity> {
  private final Provider<String> languageProvider;

  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  public SubscribedPlanActivity_MembersInjector(Provider<String> languageProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    this.languageProvider = languageProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
  }

  /**
   * Static factory that just calls the constructor with the same two providers.
   */
  public static MembersInjector<SubscribedPlanActivity> create(
      Provider<String> languageProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    return new SubscribedPlanActivity_MembersInjector(languageProvider, subscriptionRepositoryProvider);
  }

  @Override
  public void injectMembers(SubscribedPlanActivity instance) {
    // The language goes through the shared BillingEnabledActivity injector rather than a local
    // setter.
    BillingEnabledActivity_MembersInjector.injectLanguage(instance, languageProvider.get());
    injectSubscriptionRepository(instance, subscriptionRepositoryProvider.get());
  }

  /**
   * Assigns the activity's non-private field directly. Passing null leaves the field null, since
   * no check is made.
   */
  public static void injectSubscriptionRepository(SubscribedPlanActivity instance,
      SubscriptionRepository subscriptionRepository) {
    instance.subscriptionRepository = subscriptionRepository;
  }
}
