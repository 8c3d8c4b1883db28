/*
 * The usual lookup service, whose answers are plain descriptions.
 */
package com.ats.framework.faces.lookup.util;

/**
 * Serviço de lookup que devolve descrições textuais.
 */
public interface LookupService extends BaseLookupService<String> {
}
