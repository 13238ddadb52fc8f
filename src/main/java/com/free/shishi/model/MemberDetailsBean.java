/*
 * Empty Serializable type holding only a version id, so its instances carry no data.
 */
package com.free.shishi.model;

import java.io.Serializable;

/**
 * One member row of the company manager screen (AddCompanyManagerActivity). The screen only keeps
 * an empty list of them, so no fields are read yet.
 */
public class MemberDetailsBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
