/*
 * Declares no fields or methods; only its type carries meaning.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

public class EventError {
}
