// Stand-in for the Open Measurement service script that the ad server hands out: the OM stand-in
// (stubs/com/iab/omid/) runs no script, so this one only names itself.
var omidStandInScript = "omweb.js";
