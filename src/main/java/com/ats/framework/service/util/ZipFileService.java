/*
 * Packs several generated files into one zip and hands it to the user as a download.
 */
package com.ats.framework.service.util;

import java.io.ByteArrayOutputStream;
import java.util.List;

public interface ZipFileService {

	/**
	 * Compacta os conteúdos, um arquivo por item da lista, e envia o zip para download.
	 */
	void geraZipArquivoMultiplo(List<ByteArrayOutputStream> arquivos);

}
