/*
 * Builds one shared Gson for the app's server data that accepts fields arriving either as a bare
 * id string or as a full object. The instance is built on the first getGson() call and reused.
 * Device and Group parse their nested person lists through that same instance, so the registered
 * adapters apply inside them too. Dates go through DateSerializer, while RelationShip and Address
 * are parsed by plain Gson instances that carry none of these adapters.
 */
package com.elrono.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.elrono.bean.Address;
import com.elrono.bean.Device;
import com.elrono.bean.DeviceType;
import com.elrono.bean.Group;
import com.elrono.bean.GroupTag;
import com.elrono.bean.Person;
import com.elrono.bean.RelationShip;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class GsonUtils {

    /**
     * Built without locking on first use; later calls return the cached object.
     */
    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateSerializer())
                    .registerTypeAdapter(Device.class, new JsonDeserializer<Device>() {
                        @Override
                        public Device deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                            // A bare string such as "d1" becomes a Device with only that id. An
                            // object makes getAsString() throw, which falls through to reading the
                            // fields one by one.
                            try {
                                Device device = new Device();
                                device.setId(json.getAsString());
                                return device;
                            }
                            catch (Exception e) {
                                // Each field is copied only when present, so absent keys keep the
                                // Device defaults.
                                JsonObject object = json.getAsJsonObject();
                                Device device = new Device();
                                JsonElement element = object.get("deviceId");
                                if (element != null) {
                                    device.setDeviceId(element.getAsString());
                                }
                                element = object.get("id");
                                if (element != null) {
                                    device.setId(element.getAsString());
                                }
                                element = object.get("person");
                                if (element != null) {
                                    // Parsed with the shared static gson, which is already
                                    // assigned by the time any deserializer runs.
                                    Type type = new TypeToken<List<Person>>(){}.getType();
                                    device.setPerson(gson.fromJson(element, type));
                                }
                                element = object.get("mobile");
                                if (element != null) {
                                    device.setMobile(element.getAsString());
                                }
                                element = object.get("imei");
                                if (element != null) {
                                    device.setImei(element.getAsString());
                                }
                                element = object.get("deviceMode");
                                if (element != null) {
                                    device.setDeviceMode(element.getAsString());
                                }
                                element = object.get("type");
                                if (element != null) {
                                    // An unknown type name leaves the type unset instead of
                                    // failing the parse.
                                    try {
                                        device.setType(DeviceType.valueOf(element.getAsString()));
                                    }
                                    catch (IllegalArgumentException ex) { }
                                }

                                return device;
                            }
                        }
                    })
                    .registerTypeAdapter(Group.class, new JsonDeserializer<Group>() {
                        @Override
                        public Group deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                            // id is the only key read without a guard, so a group lacking it fails
                            // to parse; a missing or non-string name is ignored.
                            Group group = new Group();
                            JsonObject object = json.getAsJsonObject();
                            try {
                                group.setName(object.get("name").getAsString());
                            } catch (Exception e) { }
                            group.setId(object.get("id").getAsString());
                            Type type = new TypeToken<List<Person>>() {
                            }.getType();
                            // Members and tag go through the shared instance; a missing key yields
                            // null.
                            group.setMembers(gson.fromJson(object.get("members"), type));
                            group.setTag(gson.fromJson(object.get("tag"), GroupTag.class));
                            if (object.get("headImg") != null) {
                                try {
                                    group.setHeadImage(object.get("headImg").getAsString());
                                } catch (Exception e) {
                                }
                            }
                            try {
                                // owner may be a bare id, which gives a Person with only that id,
                                // or a full object parsed as Person.
                                Person owner = new Person();
                                owner.setId(object.get("owner").getAsString());
                                group.setOwner(owner);
                            } catch (Exception e) {
                                group.setOwner(gson.fromJson(object.get("owner"), Person.class));
                            }

                            try {
                                // A missing or unrecognised chatType falls back to normal.
                                group.setChatType(Group.Type.valueOf(object.get("chatType").getAsString()));
                            } catch (Exception e) {
                                group.setChatType(Group.Type.normal);
                            }

                            return group;
                        }
                    })
                    .registerTypeAdapter(RelationShip.class, new JsonDeserializer<RelationShip>() {
                        // A separate plain Gson, so that parsing RelationShip.class does not
                        // re-enter this adapter.
                        Gson gson = new Gson();

                        @Override
                        public RelationShip deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                            try {
                                return gson.fromJson(json, RelationShip.class);
                            } catch (Exception e) {
                                // A bare string such as "father" is not an object, so the object
                                // parse fails and the string becomes the relationship text.
                                RelationShip result = new RelationShip();
                                result.setRelationship(json.getAsString());
                                return result;
                            }
                        }
                    })
                    .registerTypeAdapter(Address.class, new JsonDeserializer<Address>() {
                        @Override
                        public Address deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                            // A fresh plain Gson is used on each call, so the Date adapter and the
                            // others do not apply inside Address.
                            return new Gson().fromJson(json, Address.class);
                        }
                    })
                    .create();
        }

        return gson;
    }
}
