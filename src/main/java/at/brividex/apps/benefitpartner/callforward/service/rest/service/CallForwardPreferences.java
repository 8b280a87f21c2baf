/*
 * Mutable pair of forward condition and duration. The no-argument constructor and setters let
 * PersistenceService's ObjectMapper rebuild it from stored JSON. When nothing is stored,
 * PersistenceService falls back to ALWAYS and INDEFINITELY.
 */
package at.brividex.apps.benefitpartner.callforward.service.rest.service;

import at.brividex.apps.benefitpartner.callforward.Duration;

public class CallForwardPreferences {
  private ForwardConditionOption condition;

  private Duration forwardDuration;

  public CallForwardPreferences() {
  }

  public CallForwardPreferences(ForwardConditionOption condition, Duration forwardDuration) {
    this.condition = condition;
    this.forwardDuration = forwardDuration;
  }

  public void setCondition(ForwardConditionOption condition) {
    this.condition = condition;
  }

  public ForwardConditionOption getCondition() {
    return condition;
  }

  public void setForwardDuration(Duration forwardDuration) {
    this.forwardDuration = forwardDuration;
  }

  public Duration getForwardDuration() {
    return forwardDuration;
  }
}
