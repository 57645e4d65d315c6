package cn.seldenor.elhcsfc.client.apublic.model.entity;

/**
 * Response type of car/vehiclecolor. Nothing in the app reads more than the status of it.
 */
public class ColorBean extends BaseBean {
}
