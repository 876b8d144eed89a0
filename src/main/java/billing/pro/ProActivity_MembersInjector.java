/*
 * Fills a ProActivity's injectable fields from two providers supplied at construction. Each
 * injectMembers call asks each provider once, sets the language through the BillingEnabledActivity
 * injector, then sets the subscription repository.
 */
package billing.pro;

import billing.helper.BillingEnabledActivity_MembersInjector;

import com.SubscriptionDb.repository.SubscriptionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("assignment.type.incompatible")
public final class ProActivity_MembersInjector implements MembersInjector<ProActivity> {
  /**
   * Asked for a value on every injectMembers call, not once at construction.
   */
  private final Provider<String> languageProvider;

  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  public ProActivity_MembersInjector(Provider<String> languageProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    this.languageProvider = languageProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
  }

  public static MembersInjector<ProActivity> create(Provider<String> languageProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    return new ProActivity_MembersInjector(languageProvider, subscriptionRepositoryProvider);
  }

  @Override
  public void injectMembers(ProActivity instance) {
    // The language setter lives in BillingEnabledActivity's injector and is reused here, so it
    // runs before the repository assignment.
    BillingEnabledActivity_MembersInjector.injectLanguage(instance, languageProvider.get());
    injectSubscriptionRepository(instance, subscriptionRepositoryProvider.get());
  }

  /**
   * Static so the repository can be set directly, without a provider. It writes the field as-is
   * and replaces any earlier value.
   */
  public static void injectSubscriptionRepository(ProActivity instance,
      SubscriptionRepository subscriptionRepository) {
    instance.subscriptionRepository = subscriptionRepository;
  }
}
