/*
 * Marker for the backing beans of registration screens.
 */
package com.ats.framework.view.bean;

/**
 * Backing bean de cadastro.
 */
public interface CadastroBean extends DialogoBean {
}
