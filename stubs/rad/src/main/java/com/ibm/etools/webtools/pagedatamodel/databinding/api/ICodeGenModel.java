// Stand-in for the RAD page designer (a host program, not rebuilt): the code generation model of a page data binding.
package com.ibm.etools.webtools.pagedatamodel.databinding.api;

public interface ICodeGenModel {
}
