package com.norrevex.dua.model;

/**
 * The settings row: name is the keep-awake flag, email the language, age the Arabic font size
 * and phone the purchase version.
 */
public class Contact {
    private int contactId;
    private String name;
    private String email;
    private int age;
    private String phone;

    /**
     * The app's defaults: screen may sleep, English, size 35, not purchased.
     */
    public Contact() {
        this(0, "vibrate_no", "English", 35, "version_free");
    }

    public Contact(int contactId, String name, String email, int age, String phone) {
        this.contactId = contactId;
        this.name = name;
        this.email = email;
        this.age = age;
        this.phone = phone;
    }

    public int getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
