/*
 * Empty event type with no fields, so only its class tells receivers what happened.
 */
package com.jalletix.overseas.models.event;

public class DotEvent {
}
