/*
 * Forward conditions, each of which PersistenceService maps to one entry of a provider code table.
 */
package at.brividex.apps.benefitpartner.callforward.service.rest.service;

public enum ForwardConditionOption {
  AFTER_10_SECS, AFTER_20_SECS, UNREACHABLE, BUSY, ALWAYS
}
